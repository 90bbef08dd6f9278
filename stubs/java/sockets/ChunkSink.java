// Stand-in for the async socket library's data callback: receives chunks of data. Implementers
// use one of the three spellings below; callers use onData.
package sockets;

import io.pipeline.ChunkBuffer;
import io.pipeline.ChunkContext;
import io.pipeline.OutboundRequest;
import io.pipeline.Request;

public interface ChunkSink {
    default void onData(Request request, OutboundRequest data) {
        onMessage(request, data);
    }

    default void onMessage(Request request, OutboundRequest data) {
    }

    default void accept(ChunkContext context, ChunkBuffer data) {
    }
}
