// Stand-in for the async HTTP library's request: URL, method (0 GET, 1 POST), headers and an
// optional body.
package http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public final String url;
    public final int method;
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    public byte[] body;
    public int timeoutMillis = 30000;

    public HttpRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String getHeader(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public String getMethod() {
        return method == 1 ? "POST" : "GET";
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public boolean isWebSocket() {
        return "websocket".equalsIgnoreCase(getHeader("Upgrade"));
    }
}
