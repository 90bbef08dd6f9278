/*
 * Wraps a plain Runnable as a SchedulerTask so a worker pool can queue it with its submission time
 * and task context.
 */
package app.scheduler;

import app.coroutines.ScopesKt;
import app.autosize.AutoSizeController;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, AutoSizeController taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.block.run();
        } finally {
            // Runs after the block whether it returns or throws; a null taskContext fails here
            // with a NullPointerException.
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable runnable = this.block;
        // Renders as Task[SimpleName@hex, submissionTime, context], which tells queued tasks apart
        // in logs.
        return "Task[" + runnable.getClass().getSimpleName() + "@" + ScopesKt.hexAddress(runnable) + ", " + this.submissionTime + ", " + this.taskContext + "]";
    }
}
