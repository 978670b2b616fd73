/*
 * Spring Data repository for spec-to-characteristic links, with derived queries on specId and
 * charSpecId.
 */
package com.ai.bss.business.spec.repository;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BusinessSpecCharacteristicUseRepository extends JpaRepository<BusinessSpecCharacteristicUse, Long> {

    List<BusinessSpecCharacteristicUse> findBySpecId(Long specId);

    /**
     * Single-result query: null when nothing matches, and an exception if more than one row
     * matches.
     */
    BusinessSpecCharacteristicUse findBySpecIdAndCharSpecId(Long specId, Long charSpecId);
}
