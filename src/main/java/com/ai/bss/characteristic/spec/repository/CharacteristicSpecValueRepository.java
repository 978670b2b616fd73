package com.ai.bss.characteristic.spec.repository;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Plain Spring Data CRUD repository for individual characteristic spec values keyed by their value
 * ID.
 */
public interface CharacteristicSpecValueRepository extends JpaRepository<CharacteristicSpecValue, Long> {
}
