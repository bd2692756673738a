/*
 * Stand-in for the app's remote configuration server (api/queryConfigByKey), which is not reachable
 * from here. It answers the form POST the app sends with the entry stored under the form field `key`
 * in a JSON data file (stubs/config-data.json): {"code":200,"closeAd":..,"vacation":..,"obj":{..}};
 * an unknown key answers {"code":404,"closeAd":0,"vacation":0}. The file is read on every request.
 *
 * Run: java -cp <gson jar>:<classes> stubs.server.ConfigServer [port=18080] [data file]
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/config-data.json");
        start(port, data);
        System.out.println("ConfigServer on http://127.0.0.1:" + port + "/ data " + data.toAbsolutePath());
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod()) || !"/api/queryConfigByKey".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
                return;
            }
            String key = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("key");
            JsonObject entries;
            try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                entries = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonElement entry = key == null ? null : entries.get(key);
            JsonObject answer = new JsonObject();
            if (entry == null || !entry.isJsonObject()) {
                answer.addProperty("code", 404);
                answer.addProperty("closeAd", 0);
                answer.addProperty("vacation", 0);
            } else {
                answer.addProperty("code", 200);
                for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject().entrySet()) answer.add(e.getKey(), e.getValue());
            }
            send(exchange, 200, answer.toString());
        });
        server.start();
        return server;
    }

    /** Parses an application/x-www-form-urlencoded string (also a URL query). */
    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) return map;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
