/*
 * Drives the product (resource spec) endpoints through the post helper and checks both the JSON
 * replies and the rows left behind: key issuing, name and model checks, save, update, delete and
 * the paged list. Names come from unique() so tests do not see each other's products. Save, update
 * and delete each leave one log row, which logRows counts by kind "1", "2" and "3".
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.bss.DmpTestBase;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.web.util.NestedServletException;

public class ResourceSpecControllerTest extends DmpTestBase {

    @Test
    public void findProductKeyIssuesANewHexKeyEachTime() throws Exception {
        String first = post("findProductKey", "").at("/data/productKey").asText();
        // The key is 32 lowercase hex characters; the key itself is the failure message.
        assertTrue(first, first.matches("[0-9a-f]{32}"));
        // A second call gives a different key, so keys are not reused.
        assertNotEquals(first, post("findProductKey", "").at("/data/productKey").asText());
    }

    @Test
    public void checkNameOrModelRefusesTakenOnes() throws Exception {
        String name = unique("检查");
        saveProduct(name, 1, "");
        assertTrue(post("checkResourceSpecNameOrDeviceModel", "{'specName':'" + unique("空闲") + "','deviceModel':'" + unique("M") + "'}").get("success").asBoolean());
        // The taken name padded with spaces is still refused, so the check ignores surrounding
        // spaces.
        assertCheckRefused("{'specName':' " + name + " '}", "产品名称已存在");
        // The helper-saved product's name is sent as a model here, so this refusal needs that
        // product to hold the same string as its device model.
        assertCheckRefused("{'deviceModel':'" + name + "'}", "产品型号已存在");
    }

    /**
     * This check throws rather than answering success false, so MockMvc wraps the exception and
     * the message is read from its cause.
     */
    private void assertCheckRefused(String json, String message) throws Exception {
        try {
            post("checkResourceSpecNameOrDeviceModel", json);
            fail();
        } catch (NestedServletException e) {
            assertEquals(message, e.getCause().getMessage());
        }
    }

    @Test
    public void saveStoresProductWithVendorAttributesAndLog() throws Exception {
        String name = unique("保存");
        JsonNode saved = post("saveResourceSpec", "{'specName':'" + name + "','deviceModel':'" + name + "','productKey':'k','industryId':1,"
                + "'vendorPartyId':701001002,'characteristicSpecs':[{'charSpecName':'温度','characteristicSpecValues':[]}]}").get("data");
        // Vendor code and name are not in the request; they are filled in from vendorPartyId.
        assertEquals("ZTE", saved.get("vendorCode").asText());
        assertEquals("中兴", saved.get("vendorName").asText());
        long specId = saved.get("specId").asLong();
        assertEquals("温度", attributes(specId).at("/0/charSpecName").asText());
        assertEquals(1, logRows(specId, "1"));

        // Save answers a missing name with success false and a message, unlike the check endpoint,
        // which throws.
        JsonNode refused = post("saveResourceSpec", "{'specName':'','deviceModel':'x','productKey':'k'}");
        assertFalse(refused.get("success").asBoolean());
        assertEquals("web端传入的规格名称为空", refused.get("message").asText());
        assertCheckRefused("{'specName':'" + name + "'}", "产品名称已存在");

        // deviceModel may be left out on save; it is then stored as null.
        JsonNode withoutModel = post("saveResourceSpec", "{'specName':'" + unique("无型号") + "','productKey':'k','industryId':1,'vendorPartyId':701001001}");
        assertTrue(withoutModel.toString(), withoutModel.get("success").asBoolean());
        assertTrue(withoutModel.at("/data/deviceModel").isNull());
    }

    @Test
    public void updateChangesFieldsAndAttributes() throws Exception {
        String name = unique("修改");
        // Two attributes: one with two values, one with none; the update below changes the first
        // and drops the second.
        long specId = saveProduct(name, 1, "{'charSpecName':'开关','characteristicSpecValues':[{'value':'0','displayValue':'关'},{'value':'1','displayValue':'开'}]},"
                + "{'charSpecName':'旧','characteristicSpecValues':[]}");
        JsonNode switchAttr = attributes(specId).get(0);
        long removedAttrId = attributes(specId).at("/1/charSpecId").asLong();
        // Update payload: the first attribute is renamed, its first value is flagged dataStatus 0
        // and its second gets a new display value; the second attribute is flagged charDataStatus
        // 0; an entry without charSpecId is added. Result: two attributes, the first with one
        // value.
        String update = "{'specId':" + specId + ",'deviceModel':'" + name + "-2','description':'新描述','physicalProtocol':701009002,'vendorPartyId':701001002,"
                + "'characteristicSpecs':[{'charSpecId':" + switchAttr.get("charSpecId") + ",'charSpecName':'电源','characteristicSpecValues':["
                + "{'charSpecValueId':" + switchAttr.at("/characteristicSpecValues/0/charSpecValueId") + ",'dataStatus':'0'},"
                + "{'charSpecValueId':" + switchAttr.at("/characteristicSpecValues/1/charSpecValueId") + ",'value':'1','displayValue':'通电'}]},"
                + "{'charSpecId':" + removedAttrId + ",'charDataStatus':'0'},{'charSpecName':'新增','characteristicSpecValues':[]}]}";
        JsonNode updated = post("updateResourceSpec", update).get("data");
        assertEquals(name + "-2", updated.get("deviceModel").asText());
        assertEquals("新描述", updated.get("description").asText());
        assertEquals(701001002L, updated.get("vendorPartyId").asLong());

        // Putting the spec id in specName finds the product by id.
        JsonNode listed = post("findProductList", "{'businessParams':{'specName':'" + specId + "'}}").at("/data/0");
        assertEquals("CoAP", listed.get("physicalProtocolDisplay").asText());
        JsonNode attributes = attributes(specId);
        assertEquals(2, attributes.size());
        assertEquals("电源", attributes.at("/0/charSpecName").asText());
        assertEquals(1, attributes.at("/0/characteristicSpecValues").size());
        assertEquals("通电", attributes.at("/0/characteristicSpecValues/0/displayValue").asText());
        assertEquals("新增", attributes.at("/1/charSpecName").asText());
        // The attribute flagged 0 is gone from rb_cha_spec, not just marked.
        assertEquals(0, (int) jdbcTemplate.queryForObject("select count(*) from rb_cha_spec where CHAR_SPEC_ID = ?", Integer.class, removedAttrId));
        assertEquals(1, logRows(specId, "2"));

        // An update without deviceModel keeps the stored model rather than clearing it.
        JsonNode withoutModel = post("updateResourceSpec", "{'specId':" + specId + ",'description':'再描述'}");
        assertTrue(withoutModel.toString(), withoutModel.get("success").asBoolean());
        assertEquals(name + "-2", withoutModel.at("/data/deviceModel").asText());
    }

    @Test
    public void deleteRemovesProductAndAttributes() throws Exception {
        String name = unique("删除");
        long specId = saveProduct(name, 1, "{'charSpecName':'温度','characteristicSpecValues':[{'value':'1','displayValue':'一'}]}");
        long charSpecId = attributes(specId).at("/0/charSpecId").asLong();
        assertTrue(post("deleteResourceSpec", "{'specId':" + specId + "}").get("success").asBoolean());
        assertEquals(0, post("findProductList", "{'businessParams':{'specName':'" + name + "'}}").get("total").asInt());
        // Delete also removes the attribute values, checked straight in rb_cha_spec_val.
        assertEquals(0, (int) jdbcTemplate.queryForObject("select count(*) from rb_cha_spec_val where CHAR_SPEC_ID = ?", Integer.class, charSpecId));
        assertEquals(0, attributes(specId).size());
        assertEquals(1, logRows(specId, "3"));
    }

    @Test
    public void findProductListMatchesNameOrIdNewestFirstWithTerminalCount() throws Exception {
        String prefix = unique("列表");
        long older = saveProduct(prefix + "甲", 1, "");
        long newer = saveProduct(prefix + "乙", 2, "");
        // 只统计有效（DATA_STATUS 1）且属于可见客户（1）的终端
        jdbcTemplate.update("insert into res_terminal (SPEC_ID, DATA_STATUS, CUST_ID) values (?, 1, 1), (?, 1, 1), (?, 0, 1), (?, 1, 2)", newer, newer, newer, newer);
        JsonNode page = post("findProductList", "{'businessParams':{'specName':'" + prefix + "'},'pageNumber':1,'pageSize':10}");
        assertEquals(2, page.get("total").asInt());
        // Newest first: the product saved second is at index 0.
        assertEquals(newer, page.at("/data/0/specId").asLong());
        // Worked count: four terminal rows inserted, two counted.
        assertEquals(2, page.at("/data/0/terminalCount").asInt());
        assertEquals(0, page.at("/data/1/terminalCount").asInt());
        // Products saved by the helper show MQTT as protocol.
        assertEquals("MQTT", page.at("/data/1/physicalProtocolDisplay").asText());

        // pageNumber is 1-based: page 2 of size 1 holds the second, older product, while total
        // stays 2.
        JsonNode second = post("findProductList", "{'businessParams':{'specName':'" + prefix + "'},'pageNumber':2,'pageSize':1}");
        assertEquals(2, second.get("total").asInt());
        assertEquals(older, second.at("/data/0/specId").asLong());
        // Searching by the older product's id matches it alone.
        JsonNode byId = post("findProductList", "{'businessParams':{'specName':'" + older + "'}}");
        assertEquals(1, byId.get("total").asInt());
        assertEquals(prefix + "甲", byId.at("/data/0/specName").asText());
    }
}
