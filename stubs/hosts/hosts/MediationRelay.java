// Stand-in for the mediation (relay) server that reaches a box from outside its network, built only for tests and
// the start: HTTPS on loopback port 443, relaying the app's websocket to the stand-in gateway and serving its files.
package hosts;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * GET /mediation/client?mac=&lt;MAC&gt;&amp;appli=2 with a websocket upgrade, for the box's MAC: opens a TLS link to
 * the box and relays the gateway protocol both ways, each binary message behind a one-byte prefix (dropped on the
 * way to the box, added on the way back); any other MAC gets 404. Under /services/client/ (Digest authentication:
 * user the MAC, HA1 = MD5(MAC:realm:password of the box), qop auth; a request without valid credentials gets 401
 * and a challenge), the box's files by number (0 its site file, 1 config.json, 2 mom.json, 3 gateway.dat):
 * getConfigFileVersion?num=N gives {"version": n}, getConfigFileData?num=N the file, a POST to
 * setConfigFile?num=N&amp;version=V stores it on the box.
 */
public final class MediationRelay {
    public static final int PORT = 443;
    static final String REALM = "mediation";
    static final String[] FILES = {"IXLENEX.dat", "config.json", "mom.json", "gateway.dat"};

    private final GatewayStandIn box;
    private final ServerSocket server;
    private final SSLContext linkTls;
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final List<Socket> open = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;

    public MediationRelay(SSLContext tls, GatewayStandIn box) throws Exception {
        this.box = box;
        server = tls.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(GatewayStandIn.LOOPBACK, PORT));
        // The box's certificate is its own self-signed one, taken as it comes (as the app takes it).
        linkTls = SSLContext.getInstance("TLS");
        linkTls.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String type) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        thread("accept", this::accept);
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (open) {
            for (Socket s : open) {
                closeQuietly(s);
            }
            open.clear();
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, "relay-" + name);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                track(s);
                thread("client", () -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void track(Socket s) {
        synchronized (open) {
            open.add(s);
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            String target = request.length > 1 ? request[1] : "/";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> query = query(target);
            // Only Content-Length sizes the body, and it is 0 when that header is absent; a body
            // sent with Transfer-Encoding: chunked, which an HTTP/1.1 server also accepts, is left
            // unread here, so setConfigFile would store an empty file.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            if (path.equals("/mediation/client") && box.site.macAddress.equalsIgnoreCase(query.get("mac"))
                    && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                relay(client, in, out, headers.get("sec-websocket-key"));
                return;
            }
            String service = path.startsWith("/services/client/") ? path.substring("/services/client/".length()) : null;
            // The versions are open (the app reads them without credentials); the files need Digest.
            if (service == null || !service.equals("getConfigFileVersion") && !box.site.macAddress.equals(digestUser(request[0], target, headers))) {
                boolean unknown = service == null;
                String nonce = Long.toHexString(random.nextLong());
                nonces.add(nonce);
                respond(out, unknown ? 404 : 401, unknown ? null : "WWW-Authenticate: Digest realm=\"" + REALM
                        + "\", nonce=\"" + nonce + "\", qop=\"auth\"", new byte[0]);
                return;
            }
            int num = Integer.parseInt(query.getOrDefault("num", "0"));
            String name = FILES[num >= 0 && num < FILES.length ? num : 0];
            switch (service) {
                case "getConfigFileVersion":
                    respond(out, 200, "Content-Type: application/json",
                            ("{\"version\": " + box.site.fileVersion(name) + "}").getBytes(StandardCharsets.US_ASCII));
                    break;
                case "getConfigFileData":
                    byte[] file = box.site.file(name);
                    respond(out, file == null ? 404 : 200, "Content-Type: application/octet-stream", file == null ? new byte[0] : file);
                    break;
                case "setConfigFile":
                    box.site.storeFile(name, body, null);
                    respond(out, 200, null, new byte[0]);
                    break;
                default:
                    respond(out, 404, null, new byte[0]);
            }
        } catch (IOException | RuntimeException e) {
            // the client has gone, or sent no request
        } finally {
            closeQuietly(client);
        }
    }

    /** The user whose Digest credentials are right for this request and a nonce of ours, else null. */
    private String digestUser(String method, String target, Map<String, String> headers) {
        String header = headers.get("authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return null;
        }
        Map<String, String> p = new HashMap<>();
        for (String part : header.substring(7).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        String user = p.get("username");
        if (!target.equals(p.get("uri")) || !REALM.equals(p.get("realm")) || !nonces.contains(p.get("nonce")) || user == null
                || !user.equals(box.site.macAddress)) {
            return null;
        }
        String ha1 = md5(user + ":" + REALM + ":" + box.site.password);
        String ha2 = md5(method + ":" + target);
        String expected = md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
        return expected.equals(p.get("response")) ? user : null;
    }

    /** The websocket: 101, then the box's link, one message a chunk each way. */
    private void relay(Socket client, InputStream in, OutputStream out, String key) throws IOException {
        Socket link;
        try {
            link = linkTls.getSocketFactory().createSocket(GatewayStandIn.LOOPBACK, box.link.getLocalPort());
        } catch (IOException e) {
            respond(out, 502, null, new byte[0]);
            return;
        }
        track(link);
        String accept = Base64.getEncoder().encodeToString(sha1(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        thread("to-app", () -> {
            byte[] buf = new byte[4096];
            try {
                InputStream fromBox = link.getInputStream();
                for (int n = fromBox.read(buf); n > 0; n = fromBox.read(buf)) {
                    byte[] message = new byte[n + 1];
                    System.arraycopy(buf, 0, message, 1, n);
                    send(out, 0x2, message);
                }
                send(out, 0x8, new byte[0]);
            } catch (IOException e) {
                // either side has gone
            } finally {
                closeQuietly(link);
                closeQuietly(client);
            }
        });
        try {
            OutputStream toBox = link.getOutputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                long length = b1 & 0x7f;
                if (length >= 126) {
                    byte[] ext = in.readNBytes(length == 126 ? 2 : 8);
                    length = 0;
                    for (byte b : ext) {
                        length = (length << 8) | (b & 0xff);
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i & 3];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 0x8) {
                    break;
                } else if (opcode == 0x9) {
                    send(out, 0xA, payload);
                } else if (opcode <= 0x2) {
                    message.write(payload);
                    if ((b0 & 0x80) != 0 && message.size() > 1) {
                        toBox.write(message.toByteArray(), 1, message.size() - 1);
                        toBox.flush();
                    }
                    if ((b0 & 0x80) != 0) {
                        message.reset();
                    }
                }
            }
        } finally {
            closeQuietly(link);
        }
    }

    /** One unmasked websocket frame (a server's). */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >>> shift));
            }
        }
        frame.write(payload);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static void respond(OutputStream out, int code, String header, byte[] body) throws IOException {
        // Any status other than 200, 401 and 404 (the 502 sent when the box's link cannot be
        // opened) goes out with the reason text "Error" instead of its standard phrase; HTTP
        // clients act on the number, not on this text.
        String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : "Error")
                + "\r\n" + (header == null ? "" : header + "\r\n") + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> query(String target) {
        Map<String, String> query = new HashMap<>();
        int q = target.indexOf('?');
        for (String pair : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return query;
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("request ended");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hash("MD5", text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] sha1(String text) {
        return hash("SHA-1", text);
    }

    private static byte[] hash(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
