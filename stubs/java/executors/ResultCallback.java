// Stand-in for a library executor of the given kind: runs each task at once on the calling thread.
package executors;

import java.util.concurrent.Executor;

public class ResultCallback implements Executor {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
