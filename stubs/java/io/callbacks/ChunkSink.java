// Stand-in for the async library's data callback (also imported as callback.ChunkSink): data arrives
// from an emitter.
package io.callbacks;

import io.pipeline.OutboundRequest;
import io.pipeline.Request;

public interface ChunkSink {
    void onData(Request emitter, OutboundRequest data);
}
