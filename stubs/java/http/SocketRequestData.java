// Stand-in for the async library's socket request data: AppExceptionCallback logs through its request.
package http;

import android.util.Log;

public class SocketRequestData {
    public final LoggedRequest request = new LoggedRequest();

    public static class LoggedRequest {
        public void log(String message) {
            Log.v("AsyncHttp", message);
        }
    }
}
