// Stand-in for the async HTTP library's client: runs each request on a worker thread over
// java.net (HTTP(S) with HttpURLConnection, websockets over a plain or TLS socket) and hands the
// outcome to the callback: a ParcelWriter gets (response, parsed body), a FailureListener gets
// (error, response), a WebSocketCallback gets the open websocket.
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import app.listener.FailureListener;
import parcels.ParcelWriter;

public class HttpClient {
    private static HttpClient instance;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void execute(final HttpRequest request, int flags, final Object parser, final Object callback) {
        submit(request, parser, callback);
    }

    public void submit(final HttpRequest request, final Object parser, final Object callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isWebSocket()) {
                    openWebSocket(request, parser, callback);
                } else {
                    perform(request, parser, callback);
                }
            }
        });
    }

    public void perform(HttpRequest request, Object parser, Object callback) {
        ResponseHandler response = null;
        Object result = null;
        Exception error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(request.timeoutMillis);
            connection.setReadTimeout(request.timeoutMillis);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(request.body.length);
                OutputStream out = connection.getOutputStream();
                out.write(request.body);
                out.close();
            }
            int status = connection.getResponseCode();
            HeaderMap headers = new HeaderMap();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
            response = new ResponseHandler(status, connection.getResponseMessage(), headers);
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            connection.disconnect();
            response.finish(null);
            result = parser instanceof ResponseParser ? ((ResponseParser) parser).parse(response, body) : body;
        } catch (IOException e) {
            error = e;
        }
        deliver(callback, error, response, result);
    }

    public static void deliver(Object callback, Exception error, ResponseHandler response, Object result) {
        if (callback instanceof ParcelWriter) {
            ((ParcelWriter) callback).onResponse(response, result);
        } else if (callback instanceof FailureListener) {
            ((FailureListener) callback).onFailure(error, response);
        } else if (callback instanceof WebSocketCallback) {
            ((WebSocketCallback) callback).onWebSocket(error != null ? error : new IOException("no websocket: " + (response == null ? "no response" : response.statusCode)), null);
        }
    }

    /** Opens the connection, sends the upgrade request and checks for "101". */
    public void openWebSocket(HttpRequest request, Object parser, Object callback) {
        Socket socket = null;
        try {
            URL url = new URL(request.url);
            boolean secure = "https".equalsIgnoreCase(url.getProtocol()) || "wss".equalsIgnoreCase(url.getProtocol());
            int port = url.getPort() > 0 ? url.getPort() : (secure ? 443 : 80);
            socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(url.getHost(), port), request.timeoutMillis);
            StringBuilder head = new StringBuilder();
            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            head.append("GET ").append(path).append(" HTTP/1.1\r\n");
            head.append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n");
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            head.append("\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            String statusLine = readLine(in);
            HeaderMap headers = new HeaderMap();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    List values = new ArrayList();
                    values.add(line.substring(colon + 1).trim());
                    headers.put(line.substring(0, colon).trim(), values);
                }
            }
            String[] parts = statusLine == null ? new String[0] : statusLine.split(" ", 3);
            int status = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            ResponseHandler response = new ResponseHandler(status, parts.length > 2 ? parts[2] : "", headers);
            if (status != 101) {
                socket.close();
                deliver(callback, null, response, null);
                return;
            }
            WebSocketConnection webSocket = new WebSocketConnection(socket, in, out);
            if (callback instanceof WebSocketCallback) {
                ((WebSocketCallback) callback).onWebSocket(null, webSocket);
            } else {
                deliver(callback, null, response, webSocket);
            }
            webSocket.start();
        } catch (IOException | RuntimeException e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already failing
                }
            }
            if (callback instanceof WebSocketCallback) {
                ((WebSocketCallback) callback).onWebSocket(e, null);
            } else {
                deliver(callback, e, null, null);
            }
        }
    }

    public static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
