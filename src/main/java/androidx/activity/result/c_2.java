package androidx.activity.result;

import android.os.Handler;
import android.os.RemoteException;

import java.io.IOException;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.main.MainActivity2;
import app.ui.InputCallback;
import app.webconnection.MediationWebConnection;
import http.ResponseHandler;
import ixlenex.ConnectionListener;

/**
 * The app's three-slot holder (c, d, e), by use:
 * - stream pair of a connection: c input stream, d output stream, e ConnectionListener (errors of
 *   the streams go to it, see n);
 * - 7: answer of the password-change dialog: c the connexion presenter (ConfigCallback whose
 *   first is the activity), d the new password, e the old one;
 * - 10: localisation lookup result: c address, d ConnectionCode, e port;
 * - 12: version request of the mediation server: c connector, d file indexes, e VersionHandler;
 * - 14: launcher of a gateway container: c password, d status receiver, e ContainerRegistry.
 */
public class c_2 implements InputCallback {
    public Object c;
    public Object d;
    public Object e;
    public int kind = -1;

    public c_2() {
    }

    public c_2(Object c, Object d) {
        this.c = c;
        this.d = d;
    }

    public c_2(Object c, Object d, Object e) {
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public c_2(Object a, Object b, Object c, int kind) {
        this.kind = kind;
        if (kind == 14) {
            this.e = a;
            this.c = b;
            this.d = c;
        } else {
            this.c = a;
            this.d = b;
            this.e = c;
        }
    }

    public c_2(int kind, Object code, Object address, Object port) {
        this.kind = kind;
        this.d = code;
        this.c = address;
        this.e = port;
    }

    /** An I/O error of one of the streams goes to the connection's listener. */
    public static void n(c_2 owner, Exception error) {
        if (owner != null && owner.e instanceof ConnectionListener) {
            ((ConnectionListener) owner.e).onError(error instanceof IOException ? (IOException) error : new IOException(error));
        }
    }

    /**
     * Kind 7: the new password typed again. When it matches, the gateway gets the change and the
     * new password is remembered (encrypted); otherwise err_password is shown.
     */
    @Override
    public void onConfirmed(String input) {
        MainActivity2 activity = (MainActivity2) ((app.alarm.ConfigCallback) this.c).first;
        String newPassword = (String) this.d;
        if (input == null || !input.trim().equals(newPassword.trim())) {
            app.async.AsyncTasks.showMessage(activity, activity.getString(com.meltevio.mchauf.R.string.err_password));
            return;
        }
        CryptoSession session = CryptoProvider.getSession();
        String oldSealed = session.encrypt((String) this.e);
        String newSealed = session.encrypt(newPassword);
        session.close();
        try {
            activity.sessionState.changePassword(oldSealed, newSealed);
            activity.sessionState.savePassword(newSealed);
        } catch (RemoteException ex) {
            activity.showConnectionError();
        }
    }

    @Override
    public void onCancelled() {
        // Kind 7: the password stays as it was; the fields keep what the user typed.
    }

    /**
     * Weather holder (c activity, d sessions, e cache): the fetch of a reading the cache lacks. The
     * app knows no weather service, so it fails; LocationLookupTask catches and logs that.
     */
    public void y() {
        throw new UnsupportedOperationException("no weather service");
    }

    /** Kind 12: the answer to getConfigFileVersion goes to the version handler like file 0's. */
    public void onResponse(ResponseHandler response, Object result) {
        new app.webconnection.ConfigCallback((MediationWebConnection) this.c, (int[]) this.d, 0, (Handler) this.e)
                .onResponse(response, result);
    }
}
