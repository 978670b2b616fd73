/*
 * Carries an industry's name, copied from Industry.industryName by
 * IndustryService.findIndustryById.
 */
package com.ai.bss.business.dto.industry;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndustryDto {

    private String name;
}
