// Stand-in for the async library's emitter as ChunkPipeline and ChunkStep see it: the pipeline
// attaches itself as the data callback.
package io.pipeline;

import sink.ChunkSink;

public class ChunkContext {
    public ChunkSink sink;

    public void attach(ChunkSink sink) {
        this.sink = sink;
    }
}
