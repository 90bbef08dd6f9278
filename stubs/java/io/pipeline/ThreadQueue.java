// Stand-in for the async library's per-thread task queue: the members ChainableFuture's blocking
// get uses (tasks queued for a waiting thread run while it waits).
package io.pipeline;

import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

import sync.SemaphoreHolder;

public class ThreadQueue {
    public static final WeakHashMap<Thread, ThreadQueue> queues = new WeakHashMap<>();
    public final Semaphore semaphore = new Semaphore(0);
    public final LinkedList<Runnable> tasks = new LinkedList<>();
    public SemaphoreHolder current;

    public static ThreadQueue forThread(Thread thread) {
        synchronized (queues) {
            ThreadQueue q = queues.get(thread);
            if (q == null) queues.put(thread, q = new ThreadQueue());
            return q;
        }
    }

    public synchronized void add(Runnable task) {
        tasks.add(task);
        semaphore.release();
    }

    public synchronized Runnable remove() {
        return tasks.poll();
    }
}
