/*
 * Maps a value to a new ChainableFuture, and may throw JSONException.
 */
package future;

import org.json.JSONException;

public interface FutureMapper {
    ChainableFuture apply(Object obj) throws JSONException;
}
