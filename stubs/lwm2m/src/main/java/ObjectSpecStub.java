// Stand-in for the platform's LwM2M object-spec server, which is outside this program.
// It serves leshan-core's default object models (ObjectLoader.loadDefault(), objects 0-7)
// as a JSON array on GET /objectspecs, bound to 127.0.0.1 on port -Dport (default 8081).

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpServer;
import org.eclipse.leshan.core.model.ObjectLoader;
import org.eclipse.leshan.core.model.ObjectModel;
import org.eclipse.leshan.core.model.ResourceModel;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ObjectSpecStub {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("port", "8081"));
        byte[] body = toJson().toString().getBytes(StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/objectspecs", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("LwM2M object-spec stub listening on http://127.0.0.1:" + port + "/objectspecs");
    }

    static JsonArray toJson() {
        JsonArray objects = new JsonArray();
        for (ObjectModel o : ObjectLoader.loadDefault()) {
            JsonArray resources = new JsonArray();
            for (ResourceModel r : o.resources.values()) {
                resources.add(new JsonObject()
                        .add("id", r.id)
                        .add("name", r.name)
                        .add("operations", r.operations == null ? null : r.operations.toString())
                        .add("instancetype", r.multiple ? "multiple" : "single")
                        .add("mandatory", r.mandatory)
                        .add("type", r.type == null ? null : r.type.toString().toLowerCase())
                        .add("range", r.rangeEnumeration)
                        .add("units", r.units)
                        .add("description", r.description));
            }
            objects.add(new JsonObject()
                    .add("id", o.id)
                    .add("name", o.name)
                    .add("description", o.description)
                    .add("instancetype", o.multiple ? "multiple" : "single")
                    .add("mandatory", o.mandatory)
                    .add("resourcedefs", resources));
        }
        return objects;
    }
}
