/*
 * Reads an industry into an IndustryDto holding only its name, and deletes an industry by the ID
 * in a DeleteIndustryDto.
 */
package com.ai.bss.industry.service;

import com.ai.bss.business.dto.industry.DeleteIndustryDto;
import com.ai.bss.business.dto.industry.IndustryDto;
import com.ai.bss.industry.model.Industry;
import com.ai.bss.industry.repository.IndustryRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IndustryService {
    @Autowired
    IndustryRepository industryRepository;

    public IndustryDto findIndustryById(Long industryId) {
        // A null ID short-circuits to null, because findById rejects null; an unknown ID gives
        // null too.
        Industry industry = industryId == null ? null : industryRepository.findById(industryId).orElse(null);
        if (industry == null) {
            return null;
        }
        IndustryDto industryDto = new IndustryDto();
        industryDto.setName(industry.getIndustryName());
        return industryDto;
    }

    public void deleteIndustry(DeleteIndustryDto deleteIndustryDto) {
        // The DTO itself must be non-null, and a null industryId inside it reaches deleteById,
        // which Spring Data rejects.
        industryRepository.deleteById(deleteIndustryDto.getIndustryId());
    }
}
