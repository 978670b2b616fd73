package com.ai.bss.characteristic.spec.repository;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Plain Spring Data CRUD repository for characteristic specs; saving a spec cascades to its
 * values.
 */
public interface CharacteristicSpecRepository extends JpaRepository<CharacteristicSpec, Long> {
}
