// Stand-in for the gateway box, built only for tests and the start: its NetBIOS name service, its TLS
// control link and its HTTP file service, all on loopback, answering from a small site of its own.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * The box: answers a NetBIOS name query for its name with its address, serves the control link
 * (TLS on 54321, frames of a length byte, the body and a CRC-16 trailer) and the files under /f/.
 */
public final class GatewayStandIn {
    public static final int LINK_PORT = 54321;
    public static final String LOOPBACK = "127.0.0.1";
    /** Where the app's query for a Wi-Fi DHCP address of 127.0.0.x is broadcast. */
    public static final String BROADCAST = "127.0.0.255";

    public final GatewaySite site;
    public final DatagramSocket nameService;
    public final ServerSocket link;
    public final HttpServer files;
    public final List<Socket> clients = new ArrayList<>();
    public volatile boolean running = true;

    /** Starts a box named siteId that opens its link to this password; the file service on port 80. */
    public static GatewayStandIn start(String siteId, String password) throws Exception {
        return start(new GatewaySite(siteId, password), 80);
    }

    public static GatewayStandIn start(GatewaySite site, int httpPort) throws Exception {
        return new GatewayStandIn(site, httpPort);
    }

    private GatewayStandIn(GatewaySite site, int httpPort) throws Exception {
        this.site = site;
        nameService = new DatagramSocket(null);
        nameService.setReuseAddress(true);
        nameService.bind(new InetSocketAddress(BROADCAST, 137));
        SSLContext tls = SelfSigned.serverContext("gateway " + site.siteId);
        link = tls.getServerSocketFactory().createServerSocket();
        link.setReuseAddress(true);
        link.bind(new InetSocketAddress(LOOPBACK, LINK_PORT));
        files = HttpServer.create(new InetSocketAddress(LOOPBACK, httpPort), 0);
        files.createContext("/f/", this::serveFile);
        files.start();
        thread("netbios", this::answerNames);
        thread("link", this::acceptLinks);
    }

    /** The port of the file service (for the LOCAL_ADDRESS setting when it is not 80). */
    public int httpPort() {
        return files.getAddress().getPort();
    }

    public void stop() {
        running = false;
        nameService.close();
        try {
            link.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        dropLinks();
        files.stop(0);
    }

    /** Closes the open control links, as a box that goes away. */
    public void dropLinks() {
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already gone
                }
            }
            clients.clear();
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, "gateway-" + name);
        t.setDaemon(true);
        t.start();
    }

    // NetBIOS name service: a query (name first-level encoded, type NB, class IN) for our name
    // gets one answer record holding our IPv4 address.
    private void answerNames() {
        byte[] buf = new byte[576];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                nameService.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() < 50 || (buf[2] & 0x80) != 0 || buf[12] != 32) {
                continue;
            }
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                name.append((char) (((buf[13 + 2 * i] - 'A') << 4) | (buf[14 + 2 * i] - 'A')));
            }
            if (!name.toString().trim().equalsIgnoreCase(site.siteId)) {
                continue;
            }
            byte[] answer = new byte[62];
            System.arraycopy(buf, 0, answer, 0, 2);
            answer[2] = (byte) 0x85; // response, authoritative
            answer[7] = 1; // one answer
            System.arraycopy(buf, 12, answer, 12, 34); // the name
            answer[47] = 0x20; // NB
            answer[49] = 1; // IN
            answer[52] = 0x0e; // TTL
            answer[55] = 6;
            byte[] address = {127, 0, 0, 1};
            System.arraycopy(address, 0, answer, 58, 4);
            try {
                nameService.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (IOException ignored) {
                // the asker has gone
            }
        }
    }

    private void acceptLinks() {
        while (running) {
            Socket s;
            try {
                s = link.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (clients) {
                clients.add(s);
            }
            thread("session", () -> serve(s));
        }
    }

    /** One control link: frames in, the box's answers out. */
    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            GatewaySession session = new GatewaySession(site, out);
            while (running) {
                int length = in.read();
                if (length < 0) {
                    return;
                }
                if (length < 3) {
                    continue;
                }
                byte[] data = new byte[length];
                data[0] = (byte) length;
                int got = 1;
                while (got < length) {
                    int n = in.read(data, got, length - got);
                    if (n < 0) {
                        return;
                    }
                    got += n;
                }
                byte[] frame = java.util.Arrays.copyOf(data, length - 2);
                int check = ((data[length - 2] & 0xff) << 8) | (data[length - 1] & 0xff);
                if (check != Frames.crc(frame)) {
                    continue;
                }
                if (!session.onFrame(frame)) {
                    return;
                }
            }
        } catch (SocketException e) {
            // closed
        } catch (IOException e) {
            // link lost
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    // GET /f/<name> sends the file; POST /f/<name>[?MutexId=n] stores it when n is the box's token
    // and answers its new version.
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(3);
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        int code = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(content);
            String mutex = query != null && query.startsWith("MutexId=") ? query.substring(8) : null;
            Integer version = site.storeFile(name, content.toByteArray(), mutex);
            if (version == null) {
                code = 403;
                body = new byte[0];
            } else {
                body = ("Version=" + version).getBytes(StandardCharsets.US_ASCII);
            }
        } else {
            body = site.file(name);
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        }
        if (GatewaySite.DEBUG) {
            System.err.println("box http " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
