// Stand-in for the coroutine library's dispatcher registry: the shared default dispatcher.
package app.scheduler;

public final class Schedulers {
    public static final DefaultDispatcher defaultScheduler = DefaultDispatcher.instance;

    private Schedulers() {
    }
}
