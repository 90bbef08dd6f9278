// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import app.analytics.LogChannel;

import android.util.Log;

public class c4_2 {
    public final LogChannel f = new LogChannel(Log.ERROR);
    public final LogChannel i = new LogChannel(Log.WARN);
    public final LogChannel k = new LogChannel(Log.WARN);
    public final LogChannel l = new LogChannel(Log.INFO);
    public final LogChannel m = new LogChannel(Log.DEBUG);
    public final LogChannel n = new LogChannel(Log.VERBOSE);
}
