/*
 * Calls ResourceSpecService directly for a product saved through the controller: the full view
 * with display names, the lighter views and the searches, then a product outside the user's
 * industries, refused everywhere except the unchecked lookup.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.abc.exception.BaseException;
import com.ai.bss.DmpTestBase;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ResourceSpecServiceTest extends DmpTestBase {

    @Autowired
    ResourceSpecService resourceSpecService;

    @Test
    public void serviceCallsForOtherModules() throws Exception {
        String name = unique("服务");
        // The unit code on the attribute is what the full view resolves to unitName.
        long specId = saveProduct(name, 1, "{'charSpecName':'温度','unit':'701005001','characteristicSpecValues':[]}");

        ResourceSpecDto full = resourceSpecService.findResourceSpecFullBySpecId(specId);
        assertEquals("TLS", full.getEncryptionDisplay());
        assertEquals("MQTT", full.getPhysicalProtocolDisplay());
        assertEquals("直连设备", full.getResourceSpecTypeDisplay());
        assertEquals("字符串", full.getDataExchangeProtocolDisplay());
        assertEquals("智慧城市", full.getIndustryName());
        assertEquals("华为", full.getVendorName());
        // 19 characters is the length of a yyyy-MM-dd HH:mm:ss timestamp.
        assertEquals(19, full.getCreateDateStr().length());
        assertEquals("℃", full.getCharacteristicSpecs().get(0).getUnitName());
        // The nine messages are the defaults created when the product was saved.
        assertEquals(9, full.getTerminalMessageSpecs().size());

        assertEquals(1, resourceSpecService.findResourceSpecSimpleBySpecId(specId).getCharacteristicSpecs().size());
        assertEquals(1, resourceSpecService.findResourceSpecSimpleBySpecIdWithoutCheck(specId).getCharacteristicSpecs().size());
        // The base view leaves the attribute list empty, unlike the two simple views, which load
        // the one attribute.
        ResourceSpec base = resourceSpecService.findResourceSpecBaseSimpleBySpecId(specId);
        assertEquals(name, base.getSpecName());
        assertTrue(base.getCharacteristicSpecs().isEmpty());

        // The call fills the total into this PageInfo.
        PageInfo page = new PageInfo(0, 10);
        // A fragment without the first two characters still finds the product, so the name match
        // is not anchored at the start.
        List<ResourceSpec> all = resourceSpecService.findResourceSpecAll(name.substring(2), page);
        assertEquals(1L, (long) page.getTotalNumber());
        assertEquals(specId, (long) all.get(0).getSpecId());
        // A null page is accepted, and the spec id as text matches too.
        assertEquals(specId, (long) resourceSpecService.findResourceSpecAll(String.valueOf(specId), null).get(0).getSpecId());
        assertEquals(1, resourceSpecService.findResourceSpecNotPage(name).size());
        // Passing the name as product key finds the product, so the helper must store the name
        // there as well.
        assertEquals(specId, (long) resourceSpecService.findResourceSpecByProductKey(name).get(0).getSpecId());
    }

    @Test
    public void productOutsideAuthorisedIndustriesIsRefused() throws Exception {
        // Industry 99 is outside the industries the user may work on.
        long specId = saveProduct(unique("无权"), 99, "");
        JsonNode update = post("updateResourceSpec", "{'specId':" + specId + ",'deviceModel':'" + unique("M") + "'}");
        assertFalse(update.get("success").asBoolean());
        assertEquals("没有该产品操作权限！", update.get("message").asText());
        assertEquals("没有该产品操作权限！", post("deleteResourceSpec", "{'specId':" + specId + "}").get("message").asText());
        try {
            resourceSpecService.findResourceSpecFullBySpecId(specId);
            fail();
        } catch (BaseException e) {
            assertEquals("20103", e.getCode());
        }
        // The WithoutCheck lookup skips the industry check and still returns the product.
        assertEquals(specId, (long) resourceSpecService.findResourceSpecSimpleBySpecIdWithoutCheck(specId).getSpecId());
        JsonNode listed = post("findProductList", "{'businessParams':{'specName':'" + specId + "'}}").get("data");
        // The list hides the product instead of failing; findValuesAsText gathers specId at any
        // depth.
        assertFalse(listed.findValuesAsText("specId").contains(String.valueOf(specId)));
    }
}
