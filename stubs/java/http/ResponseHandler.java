// Stand-in for the async HTTP library's response: status line, headers and completion state.
package http;

import java.util.List;
import java.util.Map;

public class ResponseHandler {
    public int statusCode;
    public String message;
    public HeaderMap headers;
    public boolean complete;
    public Exception error;

    public ResponseHandler() {
    }

    public ResponseHandler(int statusCode, String message, HeaderMap headers) {
        this.statusCode = statusCode;
        this.message = message;
        this.headers = headers;
    }

    public Headers getHeaders() {
        return new Headers(headers);
    }

    public void finish(Exception exception) {
        this.error = exception;
        this.complete = true;
    }

    /** Case-insensitive view of the headers: the first value of a name. */
    public static final class Headers {
        public final HeaderMap map;

        public Headers(HeaderMap map) {
            this.map = map;
        }

        public String getHeader(String name) {
            if (map == null) {
                return null;
            }
            for (Map.Entry<String, List> e : map.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && e.getValue() != null && !e.getValue().isEmpty()) {
                    return String.valueOf(e.getValue().get(0));
                }
            }
            return null;
        }
    }
}
