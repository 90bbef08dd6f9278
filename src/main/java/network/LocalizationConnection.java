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
import app.gateway.GatewayAddressListener;
import app.netbios.ConnectionBase;

public final class LocalizationConnection extends ConnectionBase {
    public String localizationServerAddress;
    public LocalizationLookupThread lookupThread;
    public String publicAddress;
    public String publicPort;

    public LocalizationConnection(Context context, String key, String localizationServerAddress) {
        super(context, key, localizationServerAddress);
    }

    @Override
    public final boolean isLocalizationReachable() {
        if (TextUtils.isEmpty(localizationServerAddress) || !localizationServerAddress.contains("8080")) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo.isConnected()) {
                connectionState = 3;
                return true;
            }
        }
        connectionState = 5;
        return false;
    }

    @Override
    public final void storeLookupCallback(GatewayAddressListener addressListener) {
        prepareHandler();
        int hashCode = this.deviceId.hashCode();
        synchronized (listeners) {
            listeners.append(hashCode, addressListener);
        }
        handler.post(new f_2(24, this));
    }

    @Override
    public final void handleLookupMessage(Message msg) {
        if ("LocalizationIP".equals(msg.obj)) {
            String lookupKey;
            SparseArray sparseArray = listeners;
            synchronized (sparseArray) {
                String deviceId = lookupThread.deviceId;
                String address = (String) lookupThread.lookupResult.c;
                String port = (String) lookupThread.lookupResult.e;
                lookupKey = lookupThread.deviceId;
                SharedPreferences.Editor edit = context.getSharedPreferences(deviceId + "_CONNECTION", Context.MODE_PRIVATE).edit();
                edit.putString("PUBLIC_ADDRESS", address);
                edit.putString("PUBLIC_PORT", port);
                edit.apply();
                ConnectionCode connectionCode = (ConnectionCode) lookupThread.lookupResult.d;
                int code = connectionCode.code;
                GatewayAddressListener addressListener = (GatewayAddressListener) sparseArray.get(lookupKey.hashCode());
                if (addressListener != null) {
                    if (!TextUtils.isEmpty(address)) {
                        connectionState = 3;
                        addressListener.onAddressFound(this, address, Integer.parseInt(port));
                    } else {
                        connectionState = 5;
                        addressListener.onAddressNotFound(this, code);
                    }
                    sparseArray.delete(lookupKey.hashCode());
                }
            }
        }
    }
}
