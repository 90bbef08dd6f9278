// Stand-in for the crash-reporting worker (CrashHandler.executor): submit runs the callable on
// its own thread and returns its Task.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public Task submit(Callable<?> callable) {
        Task task = new Task();
        service.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}
