/*
 * Checks the endpoint that reads LwM2M object specs from an outside server, played here by a local
 * HttpServer, and repeats the call once that server is stopped.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.bss.DmpTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class Lwm2mObjectspecsTest extends DmpTestBase {

    private JsonNode findLwm2mObjectspecs() throws Exception {
        return MAPPER.readTree(mockMvc.perform(MockMvcRequestBuilders.get("/dmp/resourceSpec/findLwm2mObjectspecs"))
                .andReturn().getResponse().getContentAsString());
    }

    @Test
    public void objectSpecsKeyedByIdAndNothingWhenTheServerIsDown() throws Exception {
        byte[] body = ("[{\"id\":0,\"name\":\"LWM2M Security\",\"instancetype\":\"multiple\",\"mandatory\":true,\"resourcedefs\":[]},"
                + "{\"id\":3,\"name\":\"Device\",\"instancetype\":\"single\",\"mandatory\":true,"
                + "\"resourcedefs\":[{\"id\":0,\"name\":\"Manufacturer\",\"operations\":\"R\",\"type\":\"string\"}]}]").getBytes(StandardCharsets.UTF_8);
        // The assertions expect the controller to fetch from this port; create throws if the port
        // is already taken.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        server.createContext("/objectspecs", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            JsonNode objects = findLwm2mObjectspecs().get("data");
            // Ids 0 and 3 give size 2, yet /3 resolves, so data is a JSON object keyed by object
            // id, not an array.
            assertEquals(2, objects.size());
            assertEquals("Device", objects.at("/3/name").asText());
            assertEquals("single", objects.at("/3/instancetype").asText());
            assertEquals("Manufacturer", objects.at("/3/resourcedefs/0/name").asText());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
        JsonNode down = findLwm2mObjectspecs();
        // With no server the endpoint still reports success, with null data instead of an error.
        assertTrue(down.get("success").asBoolean());
        assertTrue(down.get("data").isNull());
    }
}
