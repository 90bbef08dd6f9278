/*
 * SharedPreferences listener whose kind selects the target type and the keys it reacts to: 0
 * updates a LocalizationConnection's server address, public address and port, 1 rebuilds a
 * MediationWebConnection's baseUrl, and 2 updates a ConnectionBase's localAddress. These kinds
 * ignore other keys and reread the changed value, using the shown default when it is absent. Any
 * other kind casts the target to w4_2 and acts on every key.
 */
package network;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.w4_2;

import java.util.Iterator;

import app.netbios.ConnectionBase;
import app.util.AppHelpers;
import app.webconnection.MediationWebConnection;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Object target;
    public final int kind;

    public PreferenceChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (kind) {
            case 0:
                if (key.equals("LOCALIZATION_SERVER_ADDRESS")) {
                    ((LocalizationConnection) target).localizationServerAddress = prefs.getString("LOCALIZATION_SERVER_ADDRESS", "loc.lookup.example:8080/gateways/");
                }
                if (key.equals("PUBLIC_ADDRESS")) {
                    ((LocalizationConnection) target).publicAddress = prefs.getString("PUBLIC_ADDRESS", "");
                }
                if (key.equals("PUBLIC_PORT")) {
                    ((LocalizationConnection) target).publicPort = prefs.getString("PUBLIC_PORT", "");
                    return;
                }
                return;
            case 1:
                if (key.equals("MEDIATION_SERVER_ADDRESS")) {
                    MediationWebConnection mediationWebConnection = (MediationWebConnection) target;
                    // The stored host, or the default when absent, goes through buildUrl before
                    // becoming baseUrl.
                    mediationWebConnection.baseUrl = mediationWebConnection.buildUrl(prefs.getString("MEDIATION_SERVER_ADDRESS", "mediation.relay.example"));
                    return;
                }
                return;
            case 2:
                if (key.equals("LOCAL_ADDRESS")) {
                    ((ConnectionBase) target).localAddress = prefs.getString("LOCAL_ADDRESS", "");
                    return;
                }
                return;
            default:
                w4_2 cache = (w4_2) target;
                synchronized (cache.e) {
                    cache.g = null;
                    cache.c.run();
                }
                synchronized (cache) {
                    Iterator it = cache.h.iterator();
                    if (it.hasNext()) {
                        AppHelpers.assertNullObject(it.next());
                        throw null;
                    }
                }
                return;
        }
    }
}
