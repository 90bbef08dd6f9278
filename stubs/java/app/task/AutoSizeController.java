// Stand-in for the coroutine scheduler's task context: mode 1 marks blocking tasks (see WorkQueue).
package app.task;

public class AutoSizeController {
    public final int mode;

    public AutoSizeController(int mode) {
        this.mode = mode;
    }
}
