// Stand-in for the coroutine library's default dispatcher: runs blocks on a shared thread pool.
package app.coroutines;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatchers implements Executor {
    public static final Dispatchers instance = new Dispatchers();
    final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable block) {
        pool.execute(block);
    }
}
