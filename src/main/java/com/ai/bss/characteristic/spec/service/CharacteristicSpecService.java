/*
 * Service over CharacteristicSpecRepository for saving, deleting and loading characteristic specs.
 * Both lookups give null for a null or unknown ID instead of throwing.
 */
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.repository.CharacteristicSpecRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecService {
    @Autowired
    CharacteristicSpecRepository characteristicSpecRepository;

    /**
     * 保存特征规格及其值；新建时ID回填到传入的对象上
     */
    public CharacteristicSpec saveCharacteristicSpec(CharacteristicSpec characteristicSpec) {
        return characteristicSpecRepository.save(characteristicSpec);
    }

    public void deleteCharacteristicSpec(Long charSpecId) {
        // Removing the spec also removes its value rows through the cascade on
        // characteristicSpecValues.
        characteristicSpecRepository.deleteById(charSpecId);
    }

    public CharacteristicSpec acquireCharacteristicSpec(Long charSpecId) {
        // The null check is needed because Spring Data's findById rejects a null ID with an
        // exception.
        return charSpecId == null ? null : characteristicSpecRepository.findById(charSpecId).orElse(null);
    }

    /**
     * Same result as acquireCharacteristicSpec under a second name.
     */
    public CharacteristicSpec findCharacteristicSpecByCharSpecId(Long charSpecId) {
        return acquireCharacteristicSpec(charSpecId);
    }
}
