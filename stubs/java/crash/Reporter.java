// Stand-in for the crash-reporting task waiter: ServiceAdapter waits for its report task.
package crash;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.Task;

public class Reporter {
    public static final long TIMEOUT_SECONDS = 4;

    public static Object awaitResult(Task task) throws Exception {
        if (!task.done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) throw new TimeoutException();
        if (task.exception != null) throw task.exception;
        return task.result;
    }
}
