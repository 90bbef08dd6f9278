// Stand-in for the coroutine library's future adapter: a future completed with the deferred's value.
package app.futures;

import app.async.CompletionFuture;

import coroutines.CoroutineBuilders;

public class AsyncTasks {
    public static CompletionFuture toFuture(CoroutineBuilders.Deferred deferred) {
        FutureResult future = new FutureResult();
        deferred.future.whenComplete((value, error) -> {
            if (error != null) future.completeExceptionally(error);
            else future.complete(value);
        });
        return future;
    }
}
