// Stand-in for the weather server the app asks for the outdoor weather (built only for the tests and the start).
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An HTTP server on loopback (ephemeral port) answering GET /weather?lat=..&lon=.. with the
 * key=value lines the app reads: "temperature" (°C) and "condition" (clear, cloudy or rain), both
 * computed from the coordinates asked. It counts the requests it answers.
 */
public final class WeatherServer {
    private static final String[] CONDITIONS = {"clear", "cloudy", "rain"};

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather", this::answer);
        server.start();
    }

    /** "host:port", the form of the app's WEATHER_SERVER_ADDRESS setting. */
    public String address() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        byte[] body;
        int status = 200;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            // Colder away from the equator, a little wave along the longitude.
            double temperature = Math.round((30 - 0.5 * Math.abs(lat) + 2 * Math.sin(Math.toRadians(6 * lon))) * 10) / 10.0;
            String condition = CONDITIONS[(int) Math.floor(Math.abs(lat + lon)) % CONDITIONS.length];
            body = ("temperature=" + temperature + "\ncondition=" + condition + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (NullPointerException | NumberFormatException ex) {
            status = 400;
            body = "lat and lon expected\n".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
