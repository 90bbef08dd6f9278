// Stand-in for a crash-reporting kit message payload: the task an init message is about.
package app.task;

public class TaskResult {
    public final BackgroundTask task;

    public TaskResult(BackgroundTask task) {
        this.task = task;
    }
}
