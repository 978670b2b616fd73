/*
 * Checks that an industry can be deleted only once no product points at it, and that an industry
 * without an id is refused.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ai.abc.exception.BaseException;
import com.ai.bss.DmpTestBase;
import com.ai.bss.industry.model.Industry;
import com.ai.bss.industry.service.IndustryService;
import com.ai.bss.resource.spec.service.ProductIndustryService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ProductIndustryServiceTest extends DmpTestBase {

    @Autowired
    ProductIndustryService productIndustryService;

    @Autowired
    IndustryService industryService;

    /**
     * fail() throws AssertionError, which the BaseException catch does not swallow, so a delete
     * that goes through fails the test.
     */
    private void assertRefused(Industry industry, String code, String message) {
        try {
            productIndustryService.deleteIndustry(industry);
            fail();
        } catch (BaseException e) {
            assertEquals(code, e.getCode());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void deleteIndustryOnlyWhenNoProductUsesIt() throws Exception {
        // nanoTime gives an id unlikely to clash with rows left by other tests.
        long industryId = System.nanoTime();
        jdbcTemplate.update("insert into cb_industry (INDUSTRY_ID, INDUSTRY_NAME) values (?, '临时')", industryId);
        Industry industry = new Industry();
        industry.setIndustryId(industryId);
        long specId = saveProduct(unique("行业"), industryId, "");
        assertRefused(industry, "20104", "该行业分类已关联产品");
        // An Industry with no id gets code 10013 rather than the in-use code.
        assertRefused(new Industry(), "10013", "行业分类ID不能为空");

        // Deleting the only product that uses the industry is what lets the next delete through.
        post("deleteResourceSpec", "{'specId':" + specId + "}");
        productIndustryService.deleteIndustry(industry);
        assertNull(industryService.findIndustryById(industryId));
    }
}
