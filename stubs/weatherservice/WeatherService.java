/*
 * Stand-in for the weather service, which is not reached here: a small HTTP server on loopback that
 * answers /forecast and /forecast/daily under the endpoint's path, in the service's JSON shape, from
 * the forecast data files it is given. It honours cnt and refuses a request without lat or lon.
 */
package weatherservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class WeatherService {
    private static final String PATH = "/data/2.5";
    private final HttpServer server;

    /**
     * fiveDay answers /forecast and daily answers /forecast/daily; each file holds a "list".
     */
    public WeatherService(Path fiveDay, Path daily) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH + "/forecast", exchange -> answer(exchange, fiveDay));
        server.createContext(PATH + "/forecast/daily", exchange -> answer(exchange, daily));
        server.start();
    }

    /**
     * The endpoint that the app's setting takes.
     */
    public String endpoint() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        int code = 400;
        String body = "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}";
        // Only the presence of lat and lon is checked: every place gets the same file, where the
        // real service answers for the given coordinates.
        if (query.containsKey("lat") && query.containsKey("lon")) {
            JsonObject forecast = new JsonParser().parse(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
            if (query.containsKey("cnt")) {
                JsonArray list = forecast.getAsJsonArray("list");
                JsonArray first = new JsonArray();
                for (int i = 0; i < Math.min(Integer.parseInt(query.get("cnt")), list.size()); i++) {
                    first.add(list.get(i));
                }
                forecast.add("list", first);
                forecast.addProperty("cnt", first.size());
            }
            code = 200;
            body = forecast.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
