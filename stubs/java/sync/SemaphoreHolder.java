// Stand-in for the async library's waiter holder: ChainableFuture waits on its semaphore.
package sync;

import java.util.concurrent.Semaphore;

public class SemaphoreHolder {
    public final int kind;
    public final Object semaphore = new Semaphore(0);

    public SemaphoreHolder(int kind) {
        this.kind = kind;
    }
}
