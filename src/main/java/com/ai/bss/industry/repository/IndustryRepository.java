/*
 * Plain Spring Data CRUD repository for industries keyed by industryId.
 */
package com.ai.bss.industry.repository;

import com.ai.bss.industry.model.Industry;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IndustryRepository extends JpaRepository<Industry, Long> {
}
