// Stand-in for the crash-reporting kit's default logger: a shared instance writing to android.util.Log.
package app.kit;

import android.util.Log;

public class Logger extends reporting.ErrorLogger implements app.logging.LogWriter {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static Logger getLogger() {
        return INSTANCE;
    }

    public static Logger get() {
        return INSTANCE;
    }

    public boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }

    public void log(int level, String tag) {
        log(level, tag, "");
    }

    public void log(int level, String tag, String message) {
        if (isLoggable(level, tag)) Log.println(level, tag, message);
    }

    public void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
