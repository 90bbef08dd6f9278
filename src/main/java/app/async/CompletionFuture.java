/*
 * Declares a Future that can also be completed with a result and a chunk context.
 */
package app.async;

import java.util.concurrent.Future;

import result.Result;

import io.pipeline.ChunkContext;

public interface CompletionFuture extends Future {
    void complete(Result result, ChunkContext graphContext);
}
