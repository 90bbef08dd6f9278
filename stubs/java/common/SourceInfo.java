// Stand-in for a gms safe-parcel result with a resolution intent: what SwitchingParcelCreator's case 26 builds.
package common;

import android.app.PendingIntent;

public class SourceInfo {
    public final int key, entitlement;
    public final PendingIntent pendingIntent;
    public final String caption;

    public SourceInfo(int key, int entitlement, PendingIntent pendingIntent, String caption) {
        this.key = key;
        this.entitlement = entitlement;
        this.pendingIntent = pendingIntent;
        this.caption = caption;
    }
}
