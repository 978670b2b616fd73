/*
 * Spring Data repository for products with derived lookups by ID, name, model, product key and
 * industry, plus specification-based queries through JpaSpecificationExecutor.
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.ResourceSpec;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ResourceSpecRepository extends JpaRepository<ResourceSpec, Long>, JpaSpecificationExecutor<ResourceSpec> {

    /**
     * Returns the entity directly, or null when absent, unlike findById's Optional.
     */
    ResourceSpec findBySpecId(Long specId);

    List<ResourceSpec> findBySpecName(String specName);

    /**
     * Finds another product with the same name, so an update does not clash with its own row;
     * findByDeviceModelAndSpecIdNot does the same for the model.
     */
    List<ResourceSpec> findBySpecNameAndSpecIdNot(String specName, Long specId);

    List<ResourceSpec> findByDeviceModel(String deviceModel);

    List<ResourceSpec> findByDeviceModelAndSpecIdNot(String deviceModel, Long specId);

    /**
     * Non-empty only when that product's industry is one of the given IDs.
     */
    List<ResourceSpec> findBySpecIdAndIndustryIdIn(Long specId, List<Long> industryIds);

    List<ResourceSpec> findByProductKey(String productKey);

    List<ResourceSpec> findByIndustryId(Long industryId);
}
