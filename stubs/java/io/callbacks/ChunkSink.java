// Stand-in for the async library's data callback: data arrives from an emitter. Callers use onData;
// an implementer writes onData or onMessage.
package io.callbacks;

import io.pipeline.OutboundRequest;
import io.pipeline.Request;

public interface ChunkSink {
    default void onData(Request emitter, OutboundRequest data) {
        onMessage(emitter, data);
    }

    default void onMessage(Request emitter, OutboundRequest data) {
    }
}
