/*
 * Base dispatcher that owns one WorkerPool built from its constructor arguments and hands every
 * dispatched runnable to it with the non-blocking context, where IoDispatcher marks work as
 * blocking.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import app.context.ContextHolder;
import app.coroutines.BaseDispatcher;

public abstract class SchedulerDispatcher extends BaseDispatcher {
    public final WorkerPool scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long keepAliveTime, String name) {
        this.scheduler = new WorkerPool(corePoolSize, maxPoolSize, keepAliveTime, name);
    }

    @Override
    public final void dispatch(ContextHolder contextHolder, Runnable runnable) {
        AtomicLongFieldUpdater updater = WorkerPool.TASK_CLOSED;
        this.scheduler.submit(runnable, DispatchConfig.nonBlockingContext, false);
    }
}
