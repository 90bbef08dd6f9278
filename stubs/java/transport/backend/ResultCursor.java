// Stand-in for a transport-runtime type: the creation context given to a backend factory.
package transport.backend;

import android.content.Context;

import timing.TickSource;

public class ResultCursor {
    public final Context context;
    public final TickSource wallClock;
    public final TickSource monotonicClock;
    public final String backendName;

    public ResultCursor(Context context, TickSource wallClock, TickSource monotonicClock, String backendName) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }
}
