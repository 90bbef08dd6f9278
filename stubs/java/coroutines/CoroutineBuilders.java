// Stand-in for the coroutine builders class: SwitchingParcelCreator only takes its class loader;
// InstanceSupplier compares with areEqual.
package coroutines;

public class CoroutineBuilders {
    /** Starts the block on the scope (an Executor, else at once); the result completes the Deferred. */
    public static Deferred startAsync(Object scope, SuspendBlock block) {
        Deferred deferred = new Deferred();
        Runnable start = () -> {
            try {
                Object r = block.invoke(scope, deferred);
                if (r != intrinsics.SuspendMarkers.COROUTINE_SUSPENDED) deferred.resumeWith(r);
            } catch (Throwable t) {
                deferred.resumeWith(t);
            }
        };
        if (scope instanceof java.util.concurrent.Executor) ((java.util.concurrent.Executor) scope).execute(start);
        else start.run();
        return deferred;
    }

    /** A started block's result; a Throwable result completes it exceptionally. */
    public static final class Deferred implements DeferredResult, Continuation<Object> {
        public final java.util.concurrent.CompletableFuture<Object> future = new java.util.concurrent.CompletableFuture<>();

        @Override
        public void resumeWith(Object result) {
            if (result instanceof Throwable) future.completeExceptionally((Throwable) result);
            else future.complete(result);
        }

        @Override
        public Object getCompleted() {
            return future.getNow(null);
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
