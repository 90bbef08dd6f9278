// Stand-in for the coroutine library's listenable future: a CompletableFuture that is a CompletionFuture.
package app.futures;

import app.async.CompletionFuture;

import io.pipeline.ChunkContext;

import java.util.concurrent.CompletableFuture;

import result.Result;

public class FutureResult extends CompletableFuture implements CompletionFuture {
    @Override
    public void complete(Result result, ChunkContext context) {
        complete((Object) result);
    }
}
