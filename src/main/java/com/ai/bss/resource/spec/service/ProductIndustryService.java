/*
 * Declares the operation that deletes an industry category no product references.
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.industry.model.Industry;

public interface ProductIndustryService {
    /**
     * 删除行业分类 未关联产品
     * @param  industryDto
     */
    public void deleteIndustry(Industry industryDto);
}
