/*
 * Receives device-store callbacks for a PanelSession and turns them into ConnectionListener
 * events, in one of two modes chosen by kind. Kind 0 follows a connection attempt: onStart reports
 * readiness and may re-save the credentials in encrypted form, and onResult reports success or an
 * error code. Both kind-0 handlers unregister this callback. Any other kind follows an open
 * session: onUpdated copies IP gateway attributes into session.panel and sends a token string to
 * the listeners. In that mode, onResult either shows a connection error or releases the store and
 * finishes the activity.
 */
package app.devices;

import android.os.RemoteException;
import android.text.TextUtils;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.listener.ConnectionListener;
import app.main.MainActivity2;
import app.model2.ControllerInfo;
import app.device.Device;
import app.device.DeviceType;
import app.device.IpGateway;
import app.gateway.Callback;
import sync.service.SynchroIntents;
import app.util.AppHelpers;

import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Handles connection results and gateway information for a {@link PanelSession}.
 */
public final class GatewayListener implements Callback {
    public final PanelSession gateway;
    /**
     * 0 selects connection-attempt handling; any other value selects open-session handling.
     */
    public final int kind;

    public GatewayListener(final PanelSession gateway, final int kind) {
        this.kind = kind;
        this.gateway = gateway;
    }

    @Override
    public final void onResult(final int resultCode) {
        switch (this.kind) {
            case 0: {
                ((MainActivity2) this.gateway.app).getDeviceStore().removeCallback(this);
                Object listeners = this.gateway.listeners;
                if (resultCode != 0) {
                    for (ConnectionListener listener : (List<ConnectionListener>) listeners) {
                        // A non-zero result code reaches every listener as the AppHelpers error
                        // code converted to negative form.
                        int errorCode = AppHelpers.errorCode(resultCode);
                        AppHelpers.errorMessage(resultCode);
                        listener.onError(AppHelpers.toNegativeErrorCode(errorCode));
                    }
                }
                else {
                    for (ConnectionListener listener : (List<ConnectionListener>) listeners) {
                        listener.onSuccess();
                    }
                }
                return;
            }
            // A result starts the release intent, releases the store and finishes the activity;
            // an error also warns that the connection to the box is lost.
            default: {
                // A non-zero result only shows the connection error and returns; the release
                // intent, store release and finish run only on a zero result.
                if (resultCode != 0) {
                    // An error (the link to the box lost): the same release, with the warning.
                    ((MainActivity2) this.gateway.app).showConnectionError();
                    return;
                }
                ((MainActivity2) this.gateway.app).getDeviceStore();
                MainActivity2 app = (MainActivity2) this.gateway.app;
                // Starts the release service first, then releases the store, then finishes the
                // activity.
                app.startService(SynchroIntents.createIntent(app, "meltevio", "com.meltevio.mchauf.RELEASE"));
                app.getDeviceStore().release();
                app.finish();
                return;
            }
        }
    }

    @Override
    public final void onSearchFinished(final int code) {
    }

    @Override
    public final void onUpdated(final Device device) {
        switch (this.kind) {
            case 0: {
                break;
            }

            default: {
                // Only IP_GATEWAY updates are handled here; all others are ignored, as is every
                // update when kind is 0.
                if (device.getType() != DeviceType.IP_GATEWAY) {
                    break;
                }

                IpGateway info = (IpGateway) device;
                PanelSession session = this.gateway;

                // The panel info is created from the gateway id on the first update; later updates
                // only overwrite fields.
                if ((ControllerInfo) session.panel == null) {
                    session.panel = new ControllerInfo(info.id);
                }

                // Each attribute is copied only when non-empty, so a missing attribute keeps the
                // value from an earlier update; IP setting slots 0 to 5 fill the six network
                // fields.
                if (!TextUtils.isEmpty(info.getAttribute("IP settings"))) {
                    ((ControllerInfo) session.panel).ipMode = info.getIpSetting(0);
                    ((ControllerInfo) session.panel).ipAddress = info.getIpSetting(1);
                    ((ControllerInfo) session.panel).subnetMask = info.getIpSetting(2);
                    ((ControllerInfo) session.panel).gateway = info.getIpSetting(3);
                    ((ControllerInfo) session.panel).primaryDns = info.getIpSetting(4);
                    ((ControllerInfo) session.panel).secondaryDns = info.getIpSetting(5);
                }

                if (!TextUtils.isEmpty(info.getAttribute("name"))) {
                    ((ControllerInfo) session.panel).name = info.getAttribute("name");
                }

                if (!TextUtils.isEmpty(info.getAttribute("version"))) {
                    ((ControllerInfo) session.panel).version = info.getAttribute("version");
                }

                if (!TextUtils.isEmpty(info.getAttribute("mac address"))) {
                    ((ControllerInfo) session.panel).macAddress = info.getAttribute("mac address");
                }

                if (!TextUtils.isEmpty(info.getAttribute("key ref"))) {
                    ((ControllerInfo) session.panel).keyRef = info.getAttribute("key ref");
                }

                if (!TextUtils.isEmpty(info.getAttribute("key version"))) {
                    ((ControllerInfo) session.panel).keyVersion = info.getAttribute("key version");
                }

                if (!TextUtils.isEmpty(info.getAttribute("key stack version"))) {
                    ((ControllerInfo) session.panel).keyStackVersion = info.getAttribute("key stack version");
                }

                boolean empty = TextUtils.isEmpty(info.getAttribute("check update"));
                Boolean noValue = null;
                // Boolean.valueOf gives true only for "true", ignoring case, so any other
                // non-empty text stores false.
                if ((empty ? null : Boolean.valueOf(info.getAttribute("check update"))) != null) {
                    ((ControllerInfo) session.panel).checkUpdate = TextUtils.isEmpty(info.getAttribute("check update")) ? null
                            : Boolean.valueOf(info.getAttribute("check update"));
                }

                if ((TextUtils.isEmpty(info.getAttribute("access level")) ? null : Integer.valueOf(info.getAttribute("access level"))) != null) {
                    ControllerInfo panel = (ControllerInfo) session.panel;
                    if (!TextUtils.isEmpty(info.getAttribute("access level"))) {
                        Integer.valueOf(info.getAttribute("access level"));
                    }
                    panel.getClass();
                }

                // A missing, empty or non-numeric port fails to parse and leaves publicPort
                // unchanged.
                String port = info.getAttribute("public port");
                Integer parsedPort;
                if (port != null) {
                    try {
                        parsedPort = Integer.valueOf(port);
                    }
                    catch (NumberFormatException e) {
                        parsedPort = null;
                    }
                }
                else {
                    parsedPort = null;
                }

                if (parsedPort != null) {
                    ControllerInfo panel = (ControllerInfo) session.panel;
                    String portValue = info.getAttribute("public port");
                    Integer publicPort;
                    if (portValue != null) {
                        try {
                            publicPort = Integer.valueOf(portValue);
                        }
                        catch (NumberFormatException e) {
                            publicPort = null;
                        }
                    }
                    else {
                        publicPort = null;
                    }
                    panel.publicPort = publicPort;
                }

                String capabilities = info.getAttribute("capabilities");
                if ((capabilities == null ? null : capabilities.split(",")) != null) {
                    ControllerInfo panel = (ControllerInfo) session.panel;
                    String capabilitiesValue = info.getAttribute("capabilities");
                    if (capabilitiesValue != null) {
                        capabilitiesValue.split(",");
                    }
                    panel.getClass();
                }

                // Follows the same rule as check update: any non-empty text sets a Boolean, which
                // is false unless the text is "true".
                if ((TextUtils.isEmpty(info.getAttribute("local available")) ? null : Boolean.valueOf(info.getAttribute("local available")))
                        != null) {
                    ((ControllerInfo) session.panel).localAvailable = !TextUtils.isEmpty(info.getAttribute("local available"))
                            ? Boolean.valueOf(info.getAttribute("local available")) : noValue;
                }

                ControllerInfo panel = (ControllerInfo) session.panel;
                info.getAttribute("token");
                panel.getClass();
                // The token is the token attribute if present, even if empty; otherwise the
                // failure text if non-empty; otherwise "ok".
                String token = info.getAttribute("token") != null ? "" + info.getAttribute("token")
                        : !TextUtils.isEmpty(info.getFailure()) ? info.getFailure() : "ok";
                for (ConnectionListener listener : (List<ConnectionListener>) session.listeners) {
                    listener.onToken(token);
                }
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        switch (this.kind) {
            case 0: {
                // A ConcurrentModificationException from the first pass is logged and the whole
                // list is walked again; an exception in the second pass is not caught.
                PanelSession session = this.gateway;
                try {
                    for (ConnectionListener listener : (List<ConnectionListener>) session.listeners) {
                        listener.onReady();
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    for (ConnectionListener listener : (List<ConnectionListener>) session.listeners) {
                        listener.onReady();
                    }
                }

                ((MainActivity2) session.app).getDeviceStore().removeCallback(this);
                if (!TextUtils.isEmpty(session.userName)) {
                    CryptoSession crypto = CryptoProvider.getSession();

                    // Credentials not already encrypted are encrypted and saved through
                    // changePassword; a RemoteException there is only logged.
                    if (!crypto.isEncrypted(session.userName, session.password)) {
                        try {
                            session.changePassword(crypto.encrypt(session.userName), crypto.encrypt(session.password));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    crypto.close();
                }

                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onRemoved(final DeviceType type, final String name) {
    }

    @Override
    public final void onAdded(final DeviceType type, final String name) {
    }
}
