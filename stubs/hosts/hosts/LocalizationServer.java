// Stand-in for the localisation server that tells where a box can be reached from outside its network, built only
// for tests and the start: HTTPS on loopback port 8443, answering the stand-in gateway's address and port.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

/**
 * GET /gateways/&lt;MAC&gt;: for the box's MAC, "&lt;address&gt;:ExternalPort=&lt;port&gt;;" (where its control link
 * listens); for any other MAC, 404.
 */
public final class LocalizationServer {
    public static final int PORT = 8443;

    private final GatewayStandIn box;
    private final HttpsServer server;

    public LocalizationServer(SSLContext tls, GatewayStandIn box) throws IOException {
        this.box = box;
        server = HttpsServer.create(new InetSocketAddress(GatewayStandIn.LOOPBACK, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/gateways/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String mac = exchange.getRequestURI().getPath().substring("/gateways/".length());
        byte[] body = new byte[0];
        int code = 404;
        if (mac.equalsIgnoreCase(box.site.macAddress)) {
            code = 200;
            body = (GatewayStandIn.LOOPBACK + ":ExternalPort=" + box.link.getLocalPort() + ";").getBytes(StandardCharsets.US_ASCII);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
