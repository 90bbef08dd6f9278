// Stand-in for the coroutine scheduler's worker pool: a thread pool that runs submitted tasks.
package app.scheduler;

import app.autosize.AutoSizeController;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class WorkerPool {
    public static final AtomicLongFieldUpdater TASK_CLOSED = AtomicLongFieldUpdater.newUpdater(WorkerPool.class, "closed");
    private volatile long closed;
    private final ThreadPoolExecutor executor;

    public WorkerPool(int corePoolSize, int maxPoolSize, long keepAliveNanos, String name) {
        AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), keepAliveNanos, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, name + "-worker-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
    }

    /**
     * tailDispatch and taskContext are ignored, unlike the coroutine scheduler, which uses them
     * for local queueing and blocking threads.
     */
    public void submit(Runnable block, AutoSizeController taskContext, boolean tailDispatch) {
        executor.execute(new RunnableTask(block, System.nanoTime(), taskContext));
    }
}
