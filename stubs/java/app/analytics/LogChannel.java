// Stand-in for the measurement logger's channel of one level: each call writes to android.util.Log
// (the message, then its arguments).
package app.analytics;

import android.util.Log;

public class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "Measurement", message);
    }

    public void log(Object a, String message) {
        log(message + ": " + a);
    }

    public void log(Object a, Object b, String message) {
        log(message + ": " + a + ", " + b);
    }

    public void logThree(String message, Object a, Object b, Object c) {
        log(message + ": " + a + ", " + b + ", " + c);
    }

    public void logOne(Object a, String message) {
        log(a, message);
    }

    public void logValue(Object a, String message) {
        log(a, message);
    }

    public void logWith(Object a, String message) {
        log(a, message);
    }

    public void b(Object a, String message) {
        log(a, message);
    }

    public void logTwo(Object a, Object b, String message) {
        log(a, b, message);
    }

    public void a(Object a, Object b, String message) {
        log(a, b, message);
    }

    public void c(String message) {
        log(message);
    }
}
