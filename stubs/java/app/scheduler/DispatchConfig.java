// Stand-in for the coroutine scheduler's task-context constants.
package app.scheduler;

import app.task.AutoSizeController;

public final class DispatchConfig {
    public static final AutoSizeController nonBlockingContext = new AutoSizeController(0);
    public static final AutoSizeController blockingContext = new AutoSizeController(1);

    private DispatchConfig() {
    }
}
