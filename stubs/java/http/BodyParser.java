// Stand-in for the async HTTP library's default parser: a JSON object when the body is one,
// else the body as text.
package http;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class BodyParser implements ResponseParser {
    @Override
    public Object parse(ResponseHandler response, byte[] body) {
        String text = body == null ? "" : new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                return new JSONObject(trimmed);
            } catch (JSONException e) {
                return text;
            }
        }
        return text;
    }
}
