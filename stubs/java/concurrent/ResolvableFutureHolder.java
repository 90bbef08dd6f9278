// Stand-in for the concurrent library's future holder: wraps a future that callers complete by hand.
package concurrent;

import java.util.concurrent.CompletableFuture;

public class ResolvableFutureHolder {
    public final Resolvable delegate = new Resolvable();

    public static class Resolvable extends CompletableFuture<Object> {
        public boolean set(Object value) {
            return complete(value);
        }

        public boolean setException(Throwable t) {
            return completeExceptionally(t);
        }
    }
}
