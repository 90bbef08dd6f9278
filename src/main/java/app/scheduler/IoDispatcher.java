/*
 * Sends every runnable to the default scheduler's worker pool marked with the blocking context,
 * ignoring the context holder passed in.
 */
package app.scheduler;

import app.context.ContextHolder;
import app.coroutines.QueueDispatcher;

public final class IoDispatcher extends QueueDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final void dispatch(ContextHolder contextHolder, Runnable runnable) {
        Schedulers.defaultScheduler.scheduler.submit(runnable, DispatchConfig.blockingContext, false);
    }
}
