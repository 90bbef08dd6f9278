/*
 * Holds the state of one gateway connection: local, remote mediation and gateway links, the
 * connector in use, and an optional result launcher. connect hands a connector to a new
 * IxlenexAddressListener, and that listener picks the fallbacks and reports results back through
 * updateResult. isConnected is true as soon as any one of the three links reports 4.
 */
package ixlenex;

import android.content.Context;

import app.compat.DeviceEventListener;
import app.netbios.ConnectionBase;
import app.util.AppHelpers;
import app.webconnection.MediationWebConnection;
import androidx.activity.result.c_2;
import network.LocalizationConnection;

public abstract class IxlenexConnectionBase {
    public static final int NO_STATE = 0;
    public String address;
    public Connector currentConnector;
    public LocalizationConnection gatewayConnection;
    public Context context;
    public ConnectionBase localConnection;
    /**
     * When this is null, updateResult posts nothing.
     */
    public c_2 resultLauncher;
    public MediationWebConnection remoteConnection;

    public static void updateResult(IxlenexConnectionBase connectionBase, int code) {
        c_2 launcher2 = connectionBase.resultLauncher;
        if (launcher2 != null) {
            // The launcher's d field is cast to DeviceEventListener, so it must hold one whenever
            // the launcher is set.
            int status = AppHelpers.toNegativeErrorCode(code);
            ((DeviceEventListener) launcher2.d).postStatus(status);
        }
    }

    public final void connect(Connector connector) {
        connector.getType();
        IxlenexAddressListener listener = new IxlenexAddressListener(this);
        // If a connector reports false from isConnected2, no lookup is started; the not-found path
        // runs at once with code -4.
        boolean noFound = !connector.isConnected2();
        connector.getType();
        if (noFound) {
            listener.onAddressNotFound(connector, -4);
        } else {
            connector.connect(listener);
        }
    }

    /**
     * Starts the address lookup of one of the gateway's connectors (LAN first, then the relay);
     * IxlenexAddressListener picks the next one when a lookup fails.
     */
    public void addConnection(Connector connector) {
        // A null connector is ignored.
        if (connector != null) {
            connect(connector);
        }
    }

    public final boolean isConnected() {
        ConnectionBase connectionBase = this.localConnection;
        // Each link is checked on its own, and a null link counts as not connected.
        if (connectionBase != null && connectionBase.status == 4) {
            return true;
        }
        MediationWebConnection mediationWebConnection = this.remoteConnection;
        if (mediationWebConnection != null && mediationWebConnection.state == 4) {
            return true;
        }
        ConnectionBase localizationConnection = this.gatewayConnection;
        if (localizationConnection == null || localizationConnection.status != 4) {
            return false;
        }
        return true;
    }
}
