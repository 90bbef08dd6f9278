package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.alarm.ConfigCallback;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.main.MainActivity2;
import app.ui.InputCallback;
import ixlenex.ConnectionListener;
import ixlenex.Connector;

/**
 * One small helper per kind; the payload is kept in `value` and, typed by its role, in `context`
 * (an activity) or `target` (the synchro preferences).
 * 14: the quit question's answer (finishes the activity). 16: stores the remembered password
 * after an identification change. 18: the activity's preference files: a per-site file is named
 * "<siteId>_<name>", a global one "<name>". 25: listener of a file the synchro saves. 26: carries
 * the synchro preferences to the version handler.
 */
public final class AutoSizeHelper implements InputCallback, Runnable, ConnectionListener {
    public final int kind;
    public final Object value;
    public final Object context;
    public final Object target;

    public AutoSizeHelper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
        this.context = value instanceof Context ? value : null;
        this.target = value;
    }

    // ---- 18: preference files ----

    public final String fileName(String name, boolean perSite) {
        if (!perSite) {
            return name;
        }
        return ((MainActivity2) this.context).sessionState.getSiteId() + "_" + name;
    }

    public final SharedPreferences getPreferences(String name, boolean perSite) {
        Context activity = (Context) this.context;
        CryptoProvider.attach(activity);
        return activity.getSharedPreferences(fileName(name, perSite), Context.MODE_PRIVATE);
    }

    public final SharedPreferences readPrefs(String name, boolean perSite) {
        return getPreferences(name, perSite);
    }

    public final SharedPreferences.Editor editPrefs(String name, boolean perSite) {
        return getPreferences(name, perSite).edit();
    }

    public final SharedPreferences.Editor editPreferences(String name, boolean perSite) {
        return editPrefs(name, perSite);
    }

    public final SharedPreferences.Editor openEditor(String name, boolean perSite) {
        return editPrefs(name, perSite);
    }

    public final SharedPreferences.Editor getPreferencesEditor(String name, boolean perSite) {
        return editPrefs(name, perSite);
    }

    // ---- 14: quit question ----

    @Override
    public final void onConfirmed(String input) {
        if (this.kind == 14) {
            ((Activity) this.value).finish();
        }
    }

    @Override
    public final void onCancelled() {
        // Kind 14: the user stays in the app; the dialog has closed itself.
    }

    // ---- 16: remember the password of the new identification ----

    @Override
    public final void run() {
        if (this.kind == 16) {
            ConfigCallback change = (ConfigCallback) this.value;
            MainActivity2 activity = (MainActivity2) ((ConfigCallback) change.value).first;
            String password = (String) change.second;
            CryptoSession session = CryptoProvider.getSession();
            activity.sessionState.savePassword(session.encrypt(password == null ? "" : password));
            session.close();
        }
    }

    // ---- 25: a file transfer of the synchro ----

    @Override
    public final void onStatus(Connector connector, int status) {
        if (status != 0) {
            Log.w("LegacySynchro", "file transfer of " + this.value + " ended with status " + status);
        }
    }
}
