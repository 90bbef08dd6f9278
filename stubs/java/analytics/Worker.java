// Stand-in for a measurement library type: the worker thread; runAndWait runs a task there and waits.
package analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class Worker {
    volatile Thread thread;
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> thread = new Thread(r, "Measurement Worker"));

    public boolean isCurrentThread() {
        return Thread.currentThread() == thread;
    }

    public void runAndWait(AtomicReference reference, long timeoutMs, String name, Runnable task) {
        try {
            executor.submit(task).get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // The caller treats a still-null reference as a timeout.
        }
    }
}
