// Stand-in for the crash-reporting kit's common utils (also imported as common.StreamUtils and
// streams.StreamUtils): the statics ConfigCallback and ServiceAdapter call.
package app.common;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public static boolean loggingEnabled = true;

    public static boolean isLoggingEnabled(Context context) {
        return loggingEnabled;
    }

    public static void logWarning(Context context, String message) {
        if (loggingEnabled) Log.w("Fabric", message);
    }

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("Fabric", message, e);
        }
    }
}
