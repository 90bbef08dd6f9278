// Stand-in for the async library's selector loop: the members BackgroundWorker's mode 1 uses.
package io.pipeline;

import java.io.IOException;
import java.util.PriorityQueue;

public class SelectorLoop {
    public static final ThreadLocal<SelectorLoop> current = new ThreadLocal<>();

    /** Runs queued Runnables and waits on the selector until the handle is closed. */
    public static void selectorContext(SelectorLoop loop, SelectorHandle handle, PriorityQueue events) {
        while (!handle.closed.get() && handle.selector.isOpen()) {
            Object next;
            synchronized (events) {
                next = events.poll();
            }
            if (next instanceof Runnable) {
                ((Runnable) next).run();
                continue;
            }
            try {
                handle.selector.select(100);
            } catch (IOException e) {
                return;
            }
            handle.selector.selectedKeys().clear();
        }
    }
}
