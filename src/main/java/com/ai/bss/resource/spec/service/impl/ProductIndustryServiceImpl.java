/*
 * Deletes an industry category only if no resource spec refers to it. The ID is checked first,
 * then resource specs are looked up by that ID. The delete goes to industryService only when that
 * lookup finds nothing.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.industry.DeleteIndustryDto;
import com.ai.bss.industry.model.Industry;
import com.ai.bss.industry.service.IndustryService;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;
import com.ai.bss.resource.spec.service.ProductIndustryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductIndustryServiceImpl implements ProductIndustryService {
    @Autowired
    ResourceSpecRepository resourceSpecRepository;
    @Autowired
    IndustryService industryService;
    @Override
    public void deleteIndustry(Industry industry){
        // A null industry and a null ID both fail with code 10013 before the repository is
        // queried.
        if(industry==null||industry.getIndustryId()==null){
            throw new BaseException("10013","行业分类ID不能为空");
        }
        //校验该行业分类是否已关联产品。
        List<ResourceSpec> resourceSpecs= resourceSpecRepository.findByIndustryId(industry.getIndustryId());
        // A null result counts as no linked products, so deletion still proceeds.
        if(resourceSpecs!=null&&!resourceSpecs.isEmpty()){
            throw new BaseException("20104","该行业分类已关联产品");
        }
        // Only the ID is copied into the delete request; other fields of the input industry are
        // not passed on.
        DeleteIndustryDto deleteIndustryDto=new DeleteIndustryDto();
        deleteIndustryDto.setIndustryId(industry.getIndustryId());
        //执行删除。
        industryService.deleteIndustry(deleteIndustryDto);
    }
}
