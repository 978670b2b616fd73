/*
 * Checks the terminal message specs of a product: the defaults written on save, and saving,
 * updating, deleting and listing commands and events with their parameters. Rows are read back
 * either straight from res_terminal_message_spec in SPEC_ID order or through the list endpoints.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.bss.DmpTestBase;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TerminalMessageSpecTest extends DmpTestBase {

    /**
     * Template of one int parameter; %s is its name.
     */
    private static final String PARAM = "{'charSpecName':'%s','valueType':'int','characteristicSpecValues':[]}";

    /**
     * Ordering by SPEC_ID fixes the order the topic list is compared in.
     */
    private List<String> topics(long specId) {
        return jdbcTemplate.queryForList("select MESSAGE_TOPIC from res_terminal_message_spec where RESOURCE_SPEC_ID = ? order by SPEC_ID", String.class, specId);
    }

    private JsonNode commands(long specId) throws Exception {
        return post("findTerminalCommandSpecList", "{'resourceSpecId':" + specId + ",'messageSpecType':'DOWN_COMMAND'}").get("data");
    }

    private JsonNode saveCommand(long specId) throws Exception {
        // Saves a DOWN_COMMAND with two input parameters and one output parameter.
        return post("saveTerminalMessageSpec", "{'resourceSpecId':" + specId + ",'upSpecId':6,'messageTopic':'setTemp','messageSpecType':'DOWN_COMMAND','specName':'设置温度',"
                + "'commandInputParams':[" + String.format(PARAM, "温度") + "," + String.format(PARAM, "时长") + "],'commandOutputParams':[" + String.format(PARAM, "结果") + "]}");
    }

    @Test
    public void savingAProductCreatesItsDefaultMessagesOnce() throws Exception {
        String name = unique("默认消息");
        long specId = saveProduct(name, 1, "");
        List<String> defaults = Arrays.asList("uploadAlarm", "uploadInfo", "CommandStatusReturn", "uploadFault", "uploadOnline", "uploadOffline", "powerOn", "powerOff", "restart");
        assertEquals(defaults, topics(specId));
        // Updating the product does not write the defaults again.
        post("updateResourceSpec", "{'specId':" + specId + ",'deviceModel':'" + name + "'}");
        assertEquals(defaults, topics(specId));
    }

    @Test
    public void saveCommandWithParameters() throws Exception {
        long specId = saveProduct(unique("指令"), 1, "");
        assertTrue(saveCommand(specId).get("success").asBoolean());
        // Index 3: a new product already has three default commands (powerOn, powerOff, restart),
        // so the saved command is the fourth.
        JsonNode command = commands(specId).get(3);
        assertEquals("设置温度", command.get("specName").asText());
        assertEquals(2, command.get("commandInputParams").size());
        assertEquals("结果", command.at("/commandOutputParams/0/charSpecName").asText());
        // A command has no event parameters; the field comes back null.
        assertTrue(command.get("eventOutputParams").isNull());

        // A missing topic is answered with a message, not an exception.
        assertEquals("TOPIC不能为空", post("saveTerminalMessageSpec", "{'resourceSpecId':" + specId + ",'messageSpecType':'DOWN_COMMAND'}").get("message").asText());
        // Topic and type alone suffice, and null characteristicSpecValues on a parameter are
        // accepted.
        assertTrue(post("saveTerminalMessageSpec", "{'resourceSpecId':" + specId + ",'messageTopic':'reboot','messageSpecType':'DOWN_COMMAND',"
                + "'commandInputParams':[{'charSpecName':'延时','characteristicSpecValues':null}]}").get("success").asBoolean());
    }

    @Test
    public void updateRenamesAndReplacesParameters() throws Exception {
        long specId = saveProduct(unique("指令"), 1, "");
        long messageId = saveCommand(specId).at("/data/specId").asLong();
        // The message is addressed by resSpecId; only one input list is sent and no output list.
        post("updateTerminalMessageSpec", "{'resSpecId':" + messageId + ",'resourceSpecId':" + specId + ",'messageTopic':'setTemp','messageSpecType':'DOWN_COMMAND',"
                + "'specName':'设定温度','commandInputParams':[" + String.format(PARAM, "目标") + "]}");
        JsonNode command = commands(specId).get(3);
        assertEquals(messageId, command.get("resSpecId").asLong());
        assertEquals("设定温度", command.get("specName").asText());
        assertEquals("目标", command.at("/commandInputParams/0/charSpecName").asText());
        assertEquals(1, command.get("commandInputParams").size());
        // Omitting output parameters clears them, so update replaces the lists instead of merging.
        assertTrue(command.get("commandOutputParams").isNull());

        long other = saveProduct(unique("指令"), 1, "");
        // The message id paired with another product's id is refused, so a message is looked up
        // within its product.
        assertEquals("消息不存在", post("updateTerminalMessageSpec", "{'resSpecId':" + messageId + ",'resourceSpecId':" + other
                + ",'messageTopic':'x','messageSpecType':'DOWN_COMMAND'}").get("message").asText());
    }

    @Test
    public void deleteRemovesTheMessageAndKeepsTheDefaults() throws Exception {
        long specId = saveProduct(unique("指令"), 1, "");
        long messageId = saveCommand(specId).at("/data/specId").asLong();
        assertTrue(post("deleteTerminalMessageSpec", "{'resSpecId':" + messageId + ",'resourceSpecId':" + specId + "}").get("success").asBoolean());
        JsonNode commands = commands(specId);
        // Only the three defaults remain, restart last.
        assertEquals(3, commands.size());
        assertEquals("restart", commands.at("/2/messageTopic").asText());
    }

    @Test
    public void eventListGivesTheProductsEventsOfThatType() throws Exception {
        long specId = saveProduct(unique("事件"), 1, "");
        post("saveTerminalMessageSpec", "{'resourceSpecId':" + specId + ",'upSpecId':2,'messageTopic':'overheat','messageSpecType':'UP_ALARM','specName':'过热',"
                + "'eventOutputParams':[" + String.format(PARAM, "温度") + "]}");
        JsonNode events = post("findTerminalEventSpecList", "{'resourceSpecId':" + specId + ",'messageSpecType':'UP_ALARM'}").get("data");
        // Two alarms: the default uploadAlarm first, then the new one.
        assertEquals(2, events.size());
        assertEquals("uploadAlarm", events.at("/0/messageTopic").asText());
        assertEquals("温度", events.at("/1/eventOutputParams/0/charSpecName").asText());
        // Events carry no command parameters.
        assertTrue(events.at("/1/commandInputParams").isNull());
    }
}
