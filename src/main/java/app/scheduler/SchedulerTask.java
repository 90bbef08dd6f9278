/*
 * Common base for queued work: a submission time plus a context whose mode 1 WorkQueue counts as
 * blocking.
 */
package app.scheduler;

import app.autosize.AutoSizeController;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public AutoSizeController taskContext;

    public SchedulerTask(long submissionTime, AutoSizeController taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
