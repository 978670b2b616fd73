/*
 * Loads characteristic spec values, either one by ID or all values of a spec through the spec's
 * own eager collection.
 */
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.repository.CharacteristicSpecValueRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecValueService {
    @Autowired
    CharacteristicSpecValueRepository characteristicSpecValueRepository;
    @Autowired
    CharacteristicSpecService characteristicSpecService;

    public CharacteristicSpecValue acquireCharacteristicSpecValue(Long charSpecValueId) {
        // Guards against a null ID, which findById would reject; an unknown ID also gives null.
        return charSpecValueId == null ? null : characteristicSpecValueRepository.findById(charSpecValueId).orElse(null);
    }

    public List<CharacteristicSpecValue> findBusinessSpecValueByCharSpecId(Long charSpecId) {
        // Reads values through the owning spec rather than querying the value table. The result is
        // null for a null or unknown spec ID and an empty list for a spec with no values. It is
        // the entity's own collection, not a copy.
        CharacteristicSpec characteristicSpec = characteristicSpecService.acquireCharacteristicSpec(charSpecId);
        return characteristicSpec == null ? null : characteristicSpec.getCharacteristicSpecValues();
    }
}
