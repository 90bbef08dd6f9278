package androidx.fragment.app;

import android.util.Log;

import ixlenex.ConnectionListener;
import ixlenex.Connector;

/**
 * The app's listener of a synchro file load whose result nobody waits for: a failed load is only
 * logged (the next synchronisation tries again).
 */
public final class m0_2 implements ConnectionListener {
    @Override
    public final void onStatus(Connector connector, int status) {
        if (status != 0) {
            Log.w("LegacySynchro", "file load ended with status " + status);
        }
    }
}
