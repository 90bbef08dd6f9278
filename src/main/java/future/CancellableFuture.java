package future;

import java.util.concurrent.Future;

/**
 * A Future that also has the argument-free cancel of Cancellable.
 */
public interface CancellableFuture extends Cancellable, Future {
}
