// Stand-in for the measurement log-event job ServiceAdapter runs on the scheduler: it logs the event.
package dispatch;

import android.os.Bundle;
import android.util.Log;

public class EventRunnable implements Runnable {
    public final Object owner;
    public final String origin, name;
    public final Bundle params;
    public final int kind;

    public EventRunnable(Object owner, String origin, String name, Bundle params, int kind) {
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("Measurement", "Logging event " + origin + "/" + name + " " + params);
    }
}
