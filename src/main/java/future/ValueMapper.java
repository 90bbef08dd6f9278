/*
 * Converts one value into another; the conversion may throw JSONException.
 */
package future;

import org.json.JSONException;

public interface ValueMapper {
    Object apply(Object obj) throws JSONException;
}
