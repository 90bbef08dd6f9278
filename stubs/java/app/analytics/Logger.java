// Stand-in for the measurement logger (also imported as measurement.Logger): channels by level,
// each writing to android.util.Log.
package app.analytics;

import android.util.Log;

public class Logger {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel info = new Channel(Log.INFO);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = warn;

    public static final class Channel {
        public final int level;

        Channel(int level) {
            this.level = level;
        }

        public void log(String message) {
            Log.println(level, "Measurement", message);
        }

        public void logValue(Object value, String message) {
            log(message + ": " + value);
        }

        public void logWith(Object value, String message) {
            logValue(value, message);
        }

        public void log(Object value, String message) {
            logValue(value, message);
        }

        public void log(Object first, Object second, String message) {
            log(message + ": " + first + ", " + second);
        }
    }
}
