/*
 * Request body naming the industry that IndustryService.deleteIndustry removes by ID.
 */
package com.ai.bss.business.dto.industry;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeleteIndustryDto {

    private Long industryId;
}
