// Stand-in for the crash-reporting kit's error logger: logError as ConfigCallback calls it.
package reporting;

import android.util.Log;

public class ErrorLogger {
    public void logError(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
