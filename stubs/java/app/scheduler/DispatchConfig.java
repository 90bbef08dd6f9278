// Stand-in for the coroutine scheduler's task-context constants.
package app.scheduler;

import app.autosize.AutoSizeController;

public final class DispatchConfig {
    public static final AutoSizeController nonBlockingContext = context(0);
    public static final AutoSizeController blockingContext = context(1);

    private static AutoSizeController context(int mode) {
        AutoSizeController context = new AutoSizeController();
        context.mode = mode;
        return context;
    }

    private DispatchConfig() {
    }
}
