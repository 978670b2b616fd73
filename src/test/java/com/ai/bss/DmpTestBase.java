/*
 * Base for integration tests that start the full Spring context against a local MariaDB test
 * database and call the resourceSpec endpoints through MockMvc. The helpers post JSON written with
 * single quotes, create products with fixed codes and unique names, read a product's attributes,
 * and count operation-log rows directly in the database.
 */
package com.ai.bss;

import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 测试基类：服务连测试库 dmp_test，LwM2M 对象规格服务地址指向本机 18081 端口
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/dmp_test?createDatabaseIfNotExist=true",
        "lwm2m.objectspecs.url=http://127.0.0.1:18081/objectspecs"})
@AutoConfigureMockMvc
public abstract class DmpTestBase {

    protected static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** POST /dmp/resourceSpec/{path}；json 中用单引号代替双引号 */
    protected JsonNode post(String path, String json) throws Exception {
        // Every single quote becomes a double quote, so test values cannot contain an apostrophe.
        // The HTTP status is not checked; the body is parsed whatever it is.
        String body = mockMvc.perform(MockMvcRequestBuilders.post("/dmp/resourceSpec/" + path)
                .contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"')))
                .andReturn().getResponse().getContentAsString();
        return MAPPER.readTree(body);
    }

    /** prefix 加上由时间换成的字母：名称里没有数字，按产品ID查询时不会匹配到别的产品名称 */
    protected static String unique(String prefix) {
        StringBuilder name = new StringBuilder(prefix);
        // Each digit of nanoTime becomes a letter from 'a' to 'j'; for example, 305 gives "daf",
        // so unique("属性") might give "属性daf".
        for (char digit : String.valueOf(System.nanoTime()).toCharArray()) {
            name.append((char) ('a' + digit - '0'));
        }
        return name.toString();
    }

    /** 新建产品（名称、型号、产品KEY均为 name），返回产品ID */
    protected long saveProduct(String name, long industryId, String characteristicSpecs) throws Exception {
        // The same name is used for name, model and product key, so a new product is unique on all
        // three.
        JsonNode result = post("saveResourceSpec", "{'specName':'" + name + "','deviceModel':'" + name + "','productKey':'" + name
                + "','physicalProtocol':701009001,'dataExchangeProtocol':701002001,'encryption':701003002,'resourceSpecType':701004001,"
                + "'industryId':" + industryId + ",'vendorPartyId':701001001,'characteristicSpecs':[" + characteristicSpecs + "]}");
        // On refusal, the whole response becomes the assertion message.
        assertTrue(result.toString(), result.get("success").asBoolean());
        // If data or specId is missing, at() gives a missing node and asLong returns 0.
        return result.at("/data/specId").asLong();
    }

    /** 产品的属性列表 */
    protected JsonNode attributes(long specId) throws Exception {
        // Returns the data array of the list endpoint, or null if the response has no data field.
        return post("findBusinessSpecCharacteristicUseList", "{'resSpecId':" + specId + "}").get("data");
    }

    protected int logRows(long specId, String actionType) {
        // Counts rows in the database directly, independent of any service.
        return jdbcTemplate.queryForObject("select count(*) from cb_business_interaction_item where TARGET_OBJECT_ID = ? and TARGET_OBJECT_ACTION_TYPE = ?",
                Integer.class, specId, actionType);
    }
}
