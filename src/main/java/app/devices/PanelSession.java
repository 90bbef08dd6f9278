/*
 * Keeps the connection details for a panel and sends it configuration commands. login records the
 * credentials, persists the site id and connects through the device store. The other commands each
 * build an IpGateway device carrying one attribute and send it, most of them needing panel to be
 * known first. The site id and password live in the CONNECTION preferences, read and written
 * through the app's status reporter.
 */
package app.devices;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import androidx.activity.f_2;
import app.device.Device;
import app.device.DeviceType;
import app.device.IpGateway;
import app.listener.ConnectionListener;
import app.main.MainActivity2;
import app.model2.ControllerInfo;

public final class PanelSession {
    public MainActivity2 app;
    public String siteId;
    public String userName;
    public String password;
    public boolean retryPending;
    public ControllerInfo panel;
    public List<ConnectionListener> listeners;

    public final void removeListener(ConnectionListener connectionListener) {
        Iterator<ConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            // Matching is by identity and every occurrence is removed, so a listener added twice
            // goes away in one call.
            if (iterator.next() == connectionListener) {
                iterator.remove();
            }
        }
    }

    public final void login(final String newSiteId, String user, String password, boolean storePassword) throws RemoteException {
        Object[] objArr = new Object[]{newSiteId, "---"};
        String.format("connect to %s with pass:%s", objArr);
        this.userName = user;
        this.password = password;
        // The site id is written to the field and to preferences before the connection starts.
        saveSiteId(newSiteId, true);
        if (storePassword) {
            savePassword(user);
        }
        this.app.getDeviceStore().connect(user, new GatewayListener(this, 0));
    }

    public final void updateIpSettings(final String mask) throws RemoteException {
        // The argument becomes the IP address; the other five fields are sent as panel already
        // holds them.
        this.panel.ipAddress = mask;
        IpGateway ipGateway = new IpGateway(this.panel.id);
        // Value order is mode, address, subnet mask, gateway, primary DNS and secondary DNS,
        // joined by commas with no escaping.
        StringBuilder sb = new StringBuilder();
        sb.append(this.panel.ipMode);
        sb.append(",");
        sb.append(this.panel.ipAddress);
        sb.append(",");
        sb.append(this.panel.subnetMask);
        sb.append(",");
        sb.append(this.panel.gateway);
        sb.append(",");
        sb.append(this.panel.primaryDns);
        sb.append(",");
        sb.append(this.panel.secondaryDns);
        ipGateway.setAttribute("IP settings", sb.toString());
        this.app.getDeviceStore().send(new IpGateway[]{ipGateway});
    }

    public final void saveSiteId(String siteId, boolean saveUI) {
        // Preferences are written either way; saveUI only decides whether the in-memory site id
        // follows.
        if (saveUI) {
            this.siteId = siteId;
        }
        this.app.statusReporter.editPrefs("CONNECTION", false).putString("SITE_ID", siteId).apply();
    }

    public final String getSiteId() {
        // An empty or null field triggers a reload from preferences, defaulting to an empty
        // string.
        if (TextUtils.isEmpty(this.siteId)) {
            this.siteId = this.app.statusReporter.readPrefs("CONNECTION", false).getString("SITE_ID", "");
        }
        return this.siteId;
    }

    public final void savePassword(String password) {
        this.app.statusReporter.editPrefs("CONNECTION", true).putString("PASSWORD", password).apply();
    }

    public final void sendToken() throws RemoteException {
        if (this.panel != null) {
            String str = this.panel.version;
            // Sent only when panel is known and its version string is null or lacks the given
            // marker.
            if (str == null || !str.contains("01.00.02")) {
                Integer tryParse = null;
                try {
                    tryParse = Integer.parseInt("123456");
                } catch (NumberFormatException e) {
                }
                if (tryParse != null) {
                    IpGateway ipGateway = new IpGateway(this.panel.id);
                    ipGateway.setAttribute("token", "123456");
                    this.app.getDeviceStore().send(new IpGateway[]{ipGateway});
                }
            }
        }
    }

    public final void sendLock() throws RemoteException {
        if (this.panel != null) {
            String str = this.panel.version;
            if (str == null || !str.contains("01.00.02")) {
                Integer tryParse = null;
                try {
                    tryParse = Integer.parseInt("123456");
                } catch (NumberFormatException e) {
                }
                if (tryParse != null) {
                    IpGateway ipGateway = new IpGateway(this.panel.id);
                    ipGateway.setAttribute("token", "lock");
                    this.app.getDeviceStore().send(new IpGateway[]{ipGateway});
                }
            }
        } else if (this.retryPending) {
            this.retryPending = false;
        } else {
            // No panel known yet: try once more after a delay
            this.retryPending = true;
            new Handler().postDelayed(new f_2(15, this), 5000L);
        }
    }

    public final void startUpdate() throws RemoteException {
        // Requires panel to be non-null.
        IpGateway ipGateway = new IpGateway(this.panel.id);
        ipGateway.setAttribute("start update", "start");
        this.app.getDeviceStore().send(new IpGateway[]{ipGateway});
    }

    public final void changePassword(String oldPassword, String newPassword) throws RemoteException {
        IpGateway ipGateway = new IpGateway("ip gateway");
        // Each password is prefixed by its length and a colon, new first then old; for example,
        // new "abc" and old "xy" give "3:abc 2:xy". The command goes to the fixed id "ip gateway",
        // so no panel is needed.
        ipGateway.setAttribute("password change", newPassword.length() + ":" + newPassword + " " + oldPassword.length() + ":" + oldPassword);
        this.app.getDeviceStore().send(new Device[]{ipGateway});
    }

    public final String sendCommand(DeviceType deviceType) {
        return this.app.getDeviceStore().dispatch(deviceType);
    }
}
