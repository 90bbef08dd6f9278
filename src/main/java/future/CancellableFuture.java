package future;

import java.util.concurrent.Future;

/**
 * A Future that also has the argument-free cancel of Cancellable, and reports its outcome to a
 * callback.
 */
public interface CancellableFuture extends Cancellable, Future {
    void addCallback(ResultCallback resultCallback);
}
