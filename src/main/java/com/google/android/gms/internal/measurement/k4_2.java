package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.meltevio.mchauf.R;

import app.alarm.ConfigCallback;
import app.chauffage.HeatingToolbarFragment;
import app.main.MainActivity2;
import app.state.AlarmState;
import app.ui.InputCallback;
import app.webconnection.MediationWebConnection;
import com.google.android.datatransport.cct.CctBackendFactory;
import fragment.control.CommandFragment;
import http.WebSocketCallback;
import http.WebSocketConnection;

/**
 * The app's callback holder new k4_2(owner, argument, kind):
 * 9: confirmation of "force IP" (owner the connexion presenter, argument the address);
 * 10: arm code typed for the heating toolbar's alarm button (owner HeatingToolbarFragment,
 * argument the requested AlarmState); 11: access code typed for the general page's alarm buttons
 * (owner CommandFragment, argument the requested AlarmState); 15: websocket handshake of the
 * mediation connection (owner MediationWebConnection, argument the request path); 23: backend
 * factory lookup of the transport registry (owner the Context).
 * (owner, kind, extra) and (context, kind) only hold their values.
 */
public final class k4_2 implements InputCallback, WebSocketCallback {
    public final int kind;
    public final Object c;
    public final Object d;
    public final Object e;

    public k4_2(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.c = owner;
        this.d = argument;
        this.e = null;
    }

    public k4_2(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.c = owner;
        this.d = null;
        this.e = extra;
    }

    public k4_2(Object owner, int kind) {
        this(owner, kind, null);
    }

    @Override
    public final void onConfirmed(String input) {
        switch (this.kind) {
            case 9: {
                MainActivity2 activity = (MainActivity2) ((ConfigCallback) this.c).first;
                if (activity.sessionState.panel == null) {
                    // No gateway known (demo): there is nothing to tell.
                    break;
                }
                try {
                    // The gateway is told its new address with the rest of its IP settings.
                    activity.sessionState.updateIpSettings((String) this.d);
                } catch (RemoteException ex) {
                    activity.showConnectionError();
                }
                break;
            }
            case 10: {
                HeatingToolbarFragment toolbar = (HeatingToolbarFragment) this.c;
                toolbar.updateAlarm((AlarmState) this.d);
                if (toolbar.N1 != null) {
                    ((android.widget.TextView) toolbar.N1.findViewById(R.id.menu_alarme))
                            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alarme_disabled, 0, 0);
                }
                toolbar.controller.setArmMode((AlarmState) this.d, input);
                break;
            }
            case 11: {
                CommandFragment command = (CommandFragment) this.c;
                ((MainActivity2) command.d()).settingsManager.setArmMode((AlarmState) this.d, input);
                break;
            }
            default:
                break;
        }
    }

    /** The arming is dropped: the buttons show the actual state again. */
    @Override
    public final void onCancelled() {
        if (this.kind == 10) {
            HeatingToolbarFragment toolbar = (HeatingToolbarFragment) this.c;
            toolbar.updateAlarm(toolbar.controller.getArmState());
        } else if (this.kind == 11) {
            CommandFragment command = (CommandFragment) this.c;
            command.updateAlarmUi(((MainActivity2) command.d()).settingsManager.getArmState());
            if (command.N1 != null) {
                command.N1.findViewById(R.id.button_alarme_on).setEnabled(true);
                command.N1.findViewById(R.id.button_alarme_off).setEnabled(true);
            }
        }
    }

    /** Kind 15: the websocket is handed to the connection (code 3), or the failure (1, 2). */
    @Override
    public final void onWebSocket(Exception error, WebSocketConnection webSocket) {
        MediationWebConnection connection = (MediationWebConnection) this.c;
        connection.connecting = false;
        if (error != null) {
            connection.notifyHandler(connection.handler, 1, error, -1, -1);
        } else if (webSocket == null) {
            connection.notifyHandler(connection.handler, 2, null, -1, -1);
        } else {
            webSocket.closedCallback = connection;
            connection.notifyHandler(connection.handler, 3, webSocket, -1, -1);
        }
    }

    /** Kind 23: the factory that the app's meta-data "backend:" + name names, or null. */
    public final CctBackendFactory A(String backendName) {
        try {
            Context context = (Context) this.c;
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String factory = meta == null ? null : meta.getString("backend:" + backendName);
            return factory == null ? null : (CctBackendFactory) Class.forName(factory).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
