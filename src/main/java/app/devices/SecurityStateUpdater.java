/*
 * Registry for the security system: it turns reports into a cached Gateway entity, sends operating
 * mode and access code commands, and keeps the access code encrypted in the SECURITY preferences.
 * getState treats the first registered entity as the one alarm, and every command is addressed to
 * its id. ArmingController relies on these methods for its arming sequence.
 */
package app.devices;

import android.os.RemoteException;
import android.text.TextUtils;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.device.AttributeDevice;
import app.device.SecuritySystem;
import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.model2.DeviceType;
import app.model2.Gateway;
import app.model2.NamedEntity;
import app.state.AlarmState;
import app.state.ModeValue;

public final class SecurityStateUpdater extends DeviceRegistry<Gateway> {
    public static final byte[] encodedKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public boolean busy;

    public SecurityStateUpdater(MainActivity2 mainActivity, DeviceType deviceType, int[] iArr) {
        super(mainActivity, deviceType, iArr);
    }

    @Override
    public final NamedEntity createItem(AttributeDevice attributeDevice) {
        String str = "access level";
        SecuritySystem securitySystem = (SecuritySystem) attributeDevice;
        Gateway gateway = (Gateway) this.cache.get(securitySystem.id);
        AlarmState alarmState = AlarmState.REPEATER;
        // A new gateway starts in REPEATER and keeps it until a report carries a known operating
        // mode.
        if (gateway == null) {
            String str2 = securitySystem.id;
            Gateway gateway2 = new Gateway(str2);
            gateway2.mode = alarmState;
            this.cache.put(str2, gateway2);
            gateway = gateway2;
        }
        if (!TextUtils.isEmpty(securitySystem.getAttribute("operating mode"))) {
            String attribute = securitySystem.getAttribute("operating mode");
            // Only the four known strings change the mode; an unknown value leaves the previous
            // mode in place.
            switch (attribute) {
                case "partial arming":
                    gateway.mode = AlarmState.PARTIAL_ARMING;
                    break;
                case "full arming":
                    gateway.mode = AlarmState.FULL_ARMING;
                    break;
                case "stop":
                    gateway.mode = AlarmState.STOP;
                    break;
                case "maintenance":
                    gateway.mode = AlarmState.MAINTENANCE;
                    break;
                default:
                    break;
            }
        }
        // alarmText is overwritten on every report with the current failure value.
        gateway.alarmText = securitySystem.getFailure();
        // An empty access level keeps the previous serialNumber, which ArmingRetryTask passes on
        // as the access level.
        if (!TextUtils.isEmpty(securitySystem.getAttribute(str))) {
            gateway.serialNumber = securitySystem.getAttribute(str);
        }
        // Screens read the arming state as the entity state.
        gateway.state = gateway.mode;
        return gateway;
    }

    public final void saveCode(String str) {
        String encrypted;
        // Each non-empty code is encrypted with a session opened and closed for this call; an
        // empty code is stored as empty.
        if (!str.isEmpty()) {
            CryptoSession open = CryptoProvider.getSession();
            encrypted = open.encrypt(str);
            open.close();
        } else {
            encrypted = "";
        }
        // The plain code is also sent to the gateway, so clearing it sends an empty access code; a
        // remote failure is only printed.
        this.connection.statusReporter.editPrefs("SECURITY", true).putString("CODE", encrypted).apply();
        try {
            sendAccessCode(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final String getCode() {
        // Reverses saveCode: a missing or empty entry gives "", and anything else is decrypted.
        String string = this.connection.statusReporter.readPrefs("SECURITY", true).getString("CODE", "");
        if (!string.isEmpty()) {
            CryptoSession open = CryptoProvider.getSession();
            String decode = open.decrypt(string);
            open.close();
            return decode;
        }
        return "";
    }

    public final Gateway getState() {
        try {
            // The first value in the map's iteration order is taken as the alarm. An empty map or
            // a remote failure gives null, and a remote failure also shows a connection error.
            if (getAll() == null || getAll().size() == 0) {
                return null;
            }
            return (Gateway) getAll().values().iterator().next();
        } catch (RemoteException unused) {
            this.connection.showConnectionError();
            return null;
        }
    }

    public final void sendAccessCode(String str) throws RemoteException {
        // Without a known gateway, nothing is sent and no exception is thrown.
        if (getState() == null) {
            return;
        }
        SecuritySystem securitySystem = new SecuritySystem(getState().id);
        securitySystem.setAttribute("access code", str);
        this.connection.getDeviceStore().send(new SecuritySystem[]{securitySystem});
    }

    public final void setArmingMode(Gateway gateway, ModeValue modeValue) throws RemoteException {
        AlarmState alarmState = (AlarmState) modeValue;
        SecuritySystem securitySystem = new SecuritySystem(gateway.id);
        String str = "maintenance";
        String str2 = "stop";
        // Ordinals 3, 4, 5 and 6 map to maintenance, stop, partial arming and full arming; any
        // other ordinal sends the device with no operating mode set.
        int ordinal = alarmState.ordinal();
        if (ordinal == 3) {
            securitySystem.setOperatingMode(str);
        } else if (ordinal != 4) {
            String str3 = "partial arming";
            if (ordinal == 5) {
                securitySystem.setOperatingMode(str3);
            } else if (ordinal == 6) {
                securitySystem.setOperatingMode("full arming");
            }
        } else {
            securitySystem.setOperatingMode(str2);
        }
        this.connection.getDeviceStore().send(new SecuritySystem[]{securitySystem});
    }

    /** Id of the associated alarm system, or null when none is known. */
    public final String getAlarmCode() {
        Gateway state = getState();
        return state == null ? null : state.id;
    }

    public final Gateway getAlarm() {
        return getState();
    }

    /** Searches for an alarm system to associate; the callback gets the devices found. */
    public final void startAssociation(Integer token, ResultCallback callback) throws RemoteException {
        request(token, callback);
    }
}
