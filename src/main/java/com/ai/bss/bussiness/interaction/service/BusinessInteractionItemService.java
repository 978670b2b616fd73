/*
 * Writes operation-log rows through its repository.
 */
package com.ai.bss.bussiness.interaction.service;

import com.ai.bss.business.interaction.model.BusinessInteractionItem;
import com.ai.bss.bussiness.interaction.repository.BusinessInteractionItemRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessInteractionItemService {
    @Autowired
    BusinessInteractionItemRepository businessInteractionItemRepository;

    public BusinessInteractionItem saveBusinessInteractionItem(BusinessInteractionItem businessInteractionItem) {
        // The returned entity carries the itemId the database generated on insert.
        return businessInteractionItemRepository.save(businessInteractionItem);
    }
}
