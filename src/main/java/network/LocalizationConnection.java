/*
 * Resolves a device's public address and port through a localization server and reports the result
 * to a listener. connect queues the listener in pendingRequests under the hash of connectionName
 * and posts a task to netbiosThreadHandler. handleMessage acts on the "LocalizationIP" message
 * that LocalizationLookupThread.postResult sends: it reads lookupThread's result, saves address
 * and port in the device's preferences, calls onAddressFound or onAddressNotFound on the queued
 * listener and removes it. status is set to 3 or 5 on each outcome, and the public fields are
 * refreshed by a kind-0 PreferenceChangeListener.
 */
package network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.activity.f_2;

import ixlenex.ConnectionCode;
import ixlenex.IxlenexAddressListener;
import app.netbios.ConnectionBase;

public final class LocalizationConnection extends ConnectionBase {
    /**
     * Set from preferences by PreferenceChangeListener kind 0, which also sets publicAddress and
     * publicPort.
     */
    public String localizationServerAddress;
    public LocalizationLookupThread lookupThread;
    public String publicAddress;
    public String publicPort;
    /** Held here because the preferences keep their listeners only weakly. */
    public PreferenceChangeListener serverListener;

    public LocalizationConnection(Context context, String key, String localizationServerAddress) {
        super(context, key, localizationServerAddress);
    }

    @Override
    public final boolean isConnected2() {
        // A missing server address, or one without "8080", fails at once; otherwise the first
        // connected network gives status 3 and true, and none gives status 5.
        if (TextUtils.isEmpty(localizationServerAddress) || !localizationServerAddress.contains("8080")) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnected()) {
                status = 3;
                return true;
            }
        }
        status = 5;
        return false;
    }

    @Override
    public final void connect(IxlenexAddressListener addressListener) {
        initThread();
        // handleMessage looks the listener up by the hash of lookupThread.deviceId, so a listener
        // is only found when that string hashes the same as connectionName.
        int hashCode = this.connectionName.hashCode();
        // Locked because handleMessage reads and deletes entries under the same monitor; append
        // replaces a listener already stored under the same key.
        synchronized (pendingRequests) {
            pendingRequests.append(hashCode, addressListener);
        }
        netbiosThreadHandler.post(new f_2(24, this));
    }

    @Override
    public final void handleMessage(Message msg) {
        if ("LocalizationIP".equals(msg.obj)) {
            String lookupKey;
            SparseArray sparseArray = pendingRequests;
            synchronized (sparseArray) {
                String deviceId = lookupThread.deviceId;
                String address = (String) lookupThread.lookupResult.c;
                String port = (String) lookupThread.lookupResult.e;
                lookupKey = lookupThread.deviceId;
                // Persisted per device, e.g. deviceId "A1" writes to the "A1_CONNECTION" file;
                // apply commits without blocking this thread.
                SharedPreferences.Editor edit = context.getSharedPreferences(deviceId + "_CONNECTION", Context.MODE_PRIVATE).edit();
                edit.putString("PUBLIC_ADDRESS", address);
                edit.putString("PUBLIC_PORT", port);
                edit.apply();
                ConnectionCode connectionCode = (ConnectionCode) lookupThread.lookupResult.d;
                int code = connectionCode.code;
                IxlenexAddressListener addressListener = (IxlenexAddressListener) sparseArray.get(lookupKey.hashCode());
                if (addressListener != null) {
                    // Found only when both address and port are non-empty; otherwise the lookup's
                    // code is passed to onAddressNotFound.
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
                        status = 3;
                        addressListener.onAddressFound(this, address, Integer.parseInt(port));
                    } else {
                        status = 5;
                        addressListener.onAddressNotFound(this, code);
                    }
                    // Once removed, a later result for the same device finds no listener and is
                    // only persisted.
                    sparseArray.delete(lookupKey.hashCode());
                }
            }
        }
    }
}
