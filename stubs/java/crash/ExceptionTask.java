// Stand-in for the crash-reporting report task: records the uncaught exception as ServiceAdapter
// hands it over.
package crash;

import java.util.concurrent.Callable;

import settings.CrashSettings;

public class ExceptionTask implements Callable<Object> {
    public final CrashHandler handler;
    public final long timeMillis;
    public final Throwable throwable;
    public final Thread thread;
    public final CrashSettings settings;

    public ExceptionTask(CrashHandler handler, long timeMillis, Throwable throwable, Thread thread, CrashSettings settings) {
        this.handler = handler;
        this.timeMillis = timeMillis;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() {
        // Only logs the throwable and returns null, and never reads settings; the crash-reporting
        // library's real task records the crash for later reporting.
        android.util.Log.e("FirebaseCrashlytics", "Uncaught exception in " + thread.getName(), throwable);
        return null;
    }
}
