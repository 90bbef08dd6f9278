// Stand-in for a library thread factory: names threads "<name>-<n>" from the given counter.
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {
    final String name;
    final AtomicLong count;
    final int maxThreads;

    public NamedThreadFactory(String name, AtomicLong count, int maxThreads) {
        this.name = name;
        this.count = count;
        this.maxThreads = maxThreads;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, name + "-" + count.getAndIncrement());
        t.setDaemon(true);
        return t;
    }
}
