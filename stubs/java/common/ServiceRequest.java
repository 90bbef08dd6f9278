// Stand-in for a gms safe-parcel service request: what SwitchingParcelCreator's case 28 builds.
package common;

import android.os.IBinder;

public class ServiceRequest {
    public final String sessionId;
    public final boolean disconnect, caption, stayConnected;
    public final IBinder binder;

    public ServiceRequest(String sessionId, boolean disconnect, boolean caption, IBinder binder, boolean stayConnected) {
        this.sessionId = sessionId;
        this.disconnect = disconnect;
        this.caption = caption;
        this.binder = binder;
        this.stayConnected = stayConnected;
    }
}
