/*
 * Thin service over the link repository: lists the links of one spec, finds the link between a
 * spec and a characteristic spec, and deletes one link.
 */
package com.ai.bss.business.spec.service;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;
import com.ai.bss.business.spec.repository.BusinessSpecCharacteristicUseRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessSpecCharacteristicUseService {
    @Autowired
    BusinessSpecCharacteristicUseRepository businessSpecCharacteristicUseRepository;

    /**
     * 规格（产品或消息）使用的全部特征规格
     */
    public List<BusinessSpecCharacteristicUse> findBusinessSpecCharacteristicUses(Long specId) {
        // Gives an empty list for a spec with no attributes.
        return businessSpecCharacteristicUseRepository.findBySpecId(specId);
    }

    /**
     * Returns null when the spec does not use that characteristic spec, so callers can use it as a
     * membership check.
     */
    public BusinessSpecCharacteristicUse findBusinessSpecCharacteristicUse(Long specId, Long charSpecId) {
        return businessSpecCharacteristicUseRepository.findBySpecIdAndCharSpecId(specId, charSpecId);
    }

    /**
     * Removes only the link row; the CharacteristicSpec it refers to is not touched here.
     */
    public void deleteBusinessSpecCharacteristicUse(BusinessSpecCharacteristicUse businessSpecCharacteristicUse) {
        businessSpecCharacteristicUseRepository.delete(businessSpecCharacteristicUse);
    }
}
