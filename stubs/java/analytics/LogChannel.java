// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

import android.util.Log;

public class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "Measurement", message);
    }

    public void logOne(Object a, String message) {
        log(message + ": " + a);
    }

    public void logTwo(Object a, Object b, String message) {
        log(message + ": " + a + ", " + b);
    }

    public void logThree(String message, Object a, Object b, Object c) {
        log(message + ": " + a + ", " + b + ", " + c);
    }

    public void a(Object a, Object b, String message) {
        logTwo(a, b, message);
    }

    public void b(Object a, String message) {
        logOne(a, message);
    }

    public void c(String message) {
        log(message);
    }
}
