/*
 * Plain Spring Data CRUD repository for operation-log rows keyed by itemId.
 */
package com.ai.bss.bussiness.interaction.repository;

import com.ai.bss.business.interaction.model.BusinessInteractionItem;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BusinessInteractionItemRepository extends JpaRepository<BusinessInteractionItem, Long> {
}
