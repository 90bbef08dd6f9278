// Stand-in for the async library's data callback as ChunkPipeline implements it.
package sink;

import io.pipeline.ChunkBuffer;
import io.pipeline.ChunkContext;

public interface ChunkSink {
    void accept(ChunkContext emitter, ChunkBuffer data);
}
