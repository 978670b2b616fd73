/*
 * Integration tests for a product's attribute endpoints: adding, renaming, deleting and listing
 * characteristic specs linked to it. Each test works on fresh products with unique names, so tests
 * do not see each other's attributes.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.bss.DmpTestBase;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class CharacteristicUseTest extends DmpTestBase {

    private long addAttribute(long specId, String name) throws Exception {
        // Each attribute is an enum with two values, the second marked dataStatus "0"; the tests
        // expect only "开" to remain after saving.
        JsonNode result = post("saveBusinessSpecCharacteristicUse", "{'resSpecId':" + specId + ",'charSpecName':'" + name + "','valueType':'enum',"
                + "'characteristicSpecValues':[{'value':'1','displayValue':'开'},{'value':'0','displayValue':'关','dataStatus':'0'}]}");
        // Gives 0 if the response has no charSpecId.
        return result.at("/data/charSpecId").asLong();
    }

    @Test
    public void saveAddsAttributesWithoutDroppingOthers() throws Exception {
        long specId = saveProduct(unique("属性"), 1, "");
        addAttribute(specId, "甲");
        addAttribute(specId, "乙");
        JsonNode attributes = attributes(specId);
        // The list keeps insertion order: 甲 first, then 乙.
        assertEquals(2, attributes.size());
        assertEquals("甲", attributes.at("/0/charSpecName").asText());
        assertEquals("乙", attributes.at("/1/charSpecName").asText());
        // Only one of the two values sent survives, because the second was marked dataStatus "0".
        assertEquals(1, attributes.at("/1/characteristicSpecValues").size());
        assertEquals("开", attributes.at("/1/characteristicSpecValues/0/displayValue").asText());

        // Without resSpecId, saving is refused with the "参数" message.
        assertEquals("参数不能为空", post("saveBusinessSpecCharacteristicUse", "{'charSpecName':'丙'}").get("message").asText());
        assertTrue(post("saveBusinessSpecCharacteristicUse", "{'resSpecId':" + specId + ",'charSpecName':'丁','characteristicSpecValues':null}").get("success").asBoolean());
        // Index 2 is 丁, because 丙 was refused: a null value list is stored as an empty one.
        assertEquals(0, attributes(specId).at("/2/characteristicSpecValues").size());
    }

    @Test
    public void updateRenamesAnAttributeTheProductHas() throws Exception {
        long specId = saveProduct(unique("属性"), 1, "");
        long first = addAttribute(specId, "甲");
        addAttribute(specId, "乙");
        // Renaming replaces the values with an empty list, and the renamed attribute moves to the
        // end of the list.
        post("updateBusinessSpecCharacteristicUse", "{'resSpecId':" + specId + ",'charSpecId':" + first + ",'charSpecName':'甲2','characteristicSpecValues':[]}");
        JsonNode attributes = attributes(specId);
        assertEquals(2, attributes.size());
        assertEquals("乙", attributes.at("/0/charSpecName").asText());
        assertEquals("甲2", attributes.at("/1/charSpecName").asText());

        long other = saveProduct(unique("属性"), 1, "");
        // The attribute exists but belongs to another product, so the update is refused with the
        // not-exist message.
        JsonNode refused = post("updateBusinessSpecCharacteristicUse", "{'resSpecId':" + other + ",'charSpecId':" + first + ",'charSpecName':'x'}");
        assertFalse(refused.get("success").asBoolean());
        assertEquals("属性不存在", refused.get("message").asText());
    }

    @Test
    public void deleteRemovesOnlyThatAttribute() throws Exception {
        long specId = saveProduct(unique("属性"), 1, "");
        long first = addAttribute(specId, "甲");
        addAttribute(specId, "乙");
        // Unlike the other endpoints, delete takes its parameters inside a businessParams
        // envelope.
        post("deleteBusinessSpecCharacteristicUse", "{'businessParams':{'specId':" + specId + ",'charSpecId':" + first + "}}");
        JsonNode attributes = attributes(specId);
        assertEquals(1, attributes.size());
        assertEquals("乙", attributes.at("/0/charSpecName").asText());
        // No link row for the deleted characteristic spec is left for any spec.
        assertEquals(0, (int) jdbcTemplate.queryForObject("select count(*) from cb_spec_cha_use where CHAR_SPEC_ID = ?", Integer.class, first));
    }

    @Test
    public void listRefusesAMissingProductId() throws Exception {
        // An empty body, with no product ID, is refused with "参数不合法!".
        assertEquals("参数不合法!", post("findBusinessSpecCharacteristicUseList", "{}").get("message").asText());
    }
}
