/*
 * Bridges device state held by the MainActivity2 context and two optional listeners, a
 * CommandFragment panel and a HeatingToolbarFragment. update() first makes sure selectedKeys names
 * two zones. It then reads the worst heating mode, the alarm state and one combined state per
 * zone, and pushes them into whichever listener has its N1 field set. setZoneState and setArmMode
 * go the other way: one sends a mode to every member of a zone, the other starts arming with an
 * access code, while updateThresholds derives tolerance and delay from thermostats in derogation.
 * A remote read that throws reports it through showConnectionError and falls back to a default or
 * partial result.
 */
package app.alarm;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.h0_2;

import com.meltevio.mchauf.R;

import app.chauffage.HeatingToolbarFragment;
import app.devices.ArmingController;
import app.devices.DeviceManager;
import app.devices.DeviceRegistry;
import app.devices.SecurityStateUpdater;
import app.devices.ThermostatManager;
import app.device.Light;
import app.device.Shutter;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.HvacState;
import app.model2.NamedEntity;
import app.model2.Scene;
import app.model2.Sensor;
import app.state.AlarmState;
import app.state.DeviceMode;
import app.state.DeviceState;
import app.state.HeatingMode;
import app.state.ModeValue;
import app.state.ShutterState;
import app.state.LightState;
import app.async.AsyncTasks;
import fragment.control.CommandFragment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class AlarmDialogFragment implements DialogInterface.OnDismissListener, h0_2 {

    /**
     * Average remaining minutes of the thermostats in derogation, or 120 when none is; set only by
     * updateThresholds.
     */
    public int delay;

    public MainActivity2 context;
    public CommandFragment primaryListener;
    public HeatingToolbarFragment secondaryListener;
    /**
     * Names of the zone devices shown in slots 0 and 1; the array needs at least two entries, and
     * a null slot makes findZone return null.
     */
    public String[] selectedKeys;

    /**
     * Average derogation temperature rounded down to a half degree, or 25.0 by default; set only
     * by updateThresholds.
     */
    public float tolerance;

    /**
     * Returns the panel's N1 view, or null when no panel is attached.
     */
    public static View getPrimaryView(AlarmDialogFragment alarmDialogFragment) {
        CommandFragment commandFragment = alarmDialogFragment.primaryListener;
        if (commandFragment == null) {
            return null;
        }
        return commandFragment.N1;
    }

    /**
     * Returns the toolbar's N1 view, or null when no toolbar is attached.
     */
    public static View getSecondaryView(AlarmDialogFragment alarmDialogFragment) {
        HeatingToolbarFragment heatingToolbarFragment = alarmDialogFragment.secondaryListener;
        if (heatingToolbarFragment == null) {
            return null;
        }
        return heatingToolbarFragment.N1;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    // Fills the two zone slots with the first light groups, then shutter groups
    public final void fillSelectedKeys() {
        MainActivity2 mainActivity2 = this.context;
        int filled = 0;
        // Nothing changes once both slots hold a name; if either is null, both are refilled from
        // slot 0, so a name already chosen can be replaced.
        boolean allSet = true;
        for (int slot = 0; slot < 2; slot++) {
            allSet &= this.selectedKeys[slot] != null;
        }
        if (allSet) {
            return;
        }
        try {
            // Light groups take slots first, in the iteration order of the map returned by
            // getDevices.
            Iterator it = mainActivity2.cacheStore.getDevices(DeviceType.LIGHT_GROUP).values().iterator();
            while (it.hasNext()) {
                Device next = (Device) it.next();
                if (filled == 2) {
                    break;
                }
                this.selectedKeys[filled] = next.name;
                filled++;
            }
            // Shutter groups fill whatever slots remain. With one light group and no shutter
            // group, starting from two null slots, slot 0 gets the light group and slot 1 stays
            // null, which getZoneState later reports as EMPTY.
            Iterator it2 = mainActivity2.cacheStore.getDevices(DeviceType.SHUTTER_GROUP).values().iterator();
            while (it2.hasNext()) {
                Device next2 = (Device) it2.next();
                if (filled == 2) {
                    return;
                }
                this.selectedKeys[filled] = next2.name;
                filled++;
            }
        } catch (RemoteException e) {
            mainActivity2.showConnectionError();
        }
    }

    /**
     * Searches every usage map in devicesByUsage for the device named in selectedKeys[index] and
     * returns the first match; a null key or an unknown name gives null.
     */
    public final Device findZone(int index) {
        DeviceManager deviceManager = this.context.cacheStore;
        String key = this.selectedKeys[index];
        Iterator it = deviceManager.devicesByUsage.values().iterator();
        while (it.hasNext()) {
            Iterator it2 = ((LinkedHashMap) it.next()).values().iterator();
            while (it2.hasNext()) {
                Device device = (Device) it2.next();
                if (device.name.equals(key)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Merges the states of a zone's members into one. A missing zone gives EMPTY and a zone with
     * no members gives UNDEFINED; otherwise the member state with the largest DeviceState ordinal
     * wins, so the enum's declaration order sets the priority.
     */
    public final DeviceState getZoneState(int index) {
        MainActivity2 mainActivity2 = this.context;
        DeviceState undefined = DeviceState.UNDEFINED;
        Device findZone = findZone(index);
        if (findZone == null) {
            return DeviceState.EMPTY;
        }
        DeviceType deviceType = findZone.type;
        DeviceState worst = undefined;
        try {
            Iterator it = findZone.children.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                int ordinal = deviceType.ordinal();
                NamedEntity entity = null;
                // Type ordinal 0 reads members from the thermostat manager, 1 from the scene
                // registry and 2 from the sensor registry; any other type leaves the entity null,
                // which counts as UNDEFINED.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        DeviceRegistry<Scene> deviceRegistry = mainActivity2.primaryListener;
                        entity = deviceRegistry.getItem(str);
                    } else if (ordinal == 2) {
                        DeviceRegistry<Sensor> deviceRegistry2 = mainActivity2.secondaryListener;
                        entity = deviceRegistry2.getItem(str);
                    }
                } else {
                    ThermostatManager thermostatManager = mainActivity2.hvacController;
                    entity = thermostatManager.getItem(str);
                }
                DeviceState entityState = undefined;
                if (entity != null) {
                    // Open / close states of the members count as on / off for the group
                    switch (entity.state.toString()) {
                        case "ON":
                        case "OPEN":
                            entityState = DeviceState.ON;
                            break;
                        case "OFF":
                        case "CLOSE":
                            entityState = DeviceState.OFF;
                            break;
                        case "ERROR":
                            entityState = DeviceState.ERROR;
                            break;
                        case "REPEATER":
                            entityState = DeviceState.REPEATER;
                            break;
                        default:
                            entityState = undefined;
                            break;
                    }
                }
                // Starting from UNDEFINED, a member state replaces the running result only when
                // its ordinal is strictly larger, so states ordered below UNDEFINED never show.
                if (entityState.ordinal() > worst.ordinal()) {
                    worst = entityState;
                }
            }
            return worst;
        } catch (RemoteException e) {
            mainActivity2.showConnectionError();
            // After a connection failure, the state gathered from the members read so far is
            // returned.
            return worst;
        }
    }

    /**
     * Returns the security controller's alarm state, or UNDEFINED when it has none; any exception,
     * a failed cast to AlarmState included, also reports a connection error and gives UNDEFINED.
     */
    public final AlarmState getArmState() {
        MainActivity2 mainActivity2 = this.context;
        AlarmState undefined = AlarmState.UNDEFINED;
        try {
            SecurityStateUpdater securityStateUpdater = mainActivity2.securityController;
            return securityStateUpdater.getState() == null ? undefined : (AlarmState) securityStateUpdater.getState().state;
        } catch (Exception e) {
            mainActivity2.showConnectionError();
            return undefined;
        }
    }

    /**
     * Returns the heating mode with the largest HeatingMode ordinal among all thermostats; with no
     * thermostats the result stays UNDEFINED.
     */
    public final HeatingMode getWorstStatus() {
        MainActivity2 mainActivity2 = this.context;
        HeatingMode undefined = HeatingMode.UNDEFINED;
        try {
            Collection<HvacState> values = mainActivity2.hvacController.getAll().values();
            HeatingMode worst = undefined;
            for (HvacState hvacState : values) {
                if (((HeatingMode) hvacState.state).ordinal() > worst.ordinal()) {
                    worst = (HeatingMode) hvacState.state;
                }
            }
            return worst;
        } catch (RemoteException e) {
            mainActivity2.showConnectionError();
            return undefined;
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
    }

    /**
     * Sends the on or off mode for the zone's device type to each member of the zone, and any
     * state other than ON counts as off. The zone must exist, because the result of findZone is
     * used without a null check.
     */
    public final void setZoneState(int index, DeviceState stateIndex) throws RemoteException {
        Device findZone = findZone(index);
        DeviceType type = findZone.type;
        ModeValue modeValue = DeviceMode.UNDEFINED;
        int ordinal = type.ordinal();
        // Ordinal 0 maps to heating AUTO or OFF, 1 to light ON or OFF, 2 to shutter OPEN or CLOSE
        // and 5 to FULL_ARMING or STOP; other types keep DeviceMode.UNDEFINED, and the loop below
        // sends nothing for them.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 5) {
                        modeValue = stateIndex == DeviceState.ON ? AlarmState.FULL_ARMING : AlarmState.STOP;
                    }
                } else {
                    modeValue = stateIndex == DeviceState.ON ? ShutterState.OPEN : ShutterState.CLOSE;
                }
            } else {
                modeValue = stateIndex == DeviceState.ON ? LightState.ON : LightState.OFF;
            }
        } else {
            modeValue = stateIndex == DeviceState.ON ? HeatingMode.AUTO : HeatingMode.OFF;
        }
        Iterator it = findZone.children.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            int ordinal2 = type.ordinal();
            if (ordinal2 == 0) {
                ThermostatManager thermostatManager = this.context.hvacController;
                thermostatManager.setMode(thermostatManager.getItem(str), modeValue);
            } else if (ordinal2 == 1) {
                DeviceRegistry<Scene> deviceRegistry = this.context.primaryListener;
                Scene item = deviceRegistry.getItem(str);
                // The cached scene state is updated first; then a Light named after the scene is
                // built and passed to createItem on the registry connection's device store.
                LightState switchState = (LightState) modeValue;
                item.state = switchState;
                Light light = new Light(item.name);
                int ordinal3 = switchState.ordinal();
                // Brightness is set only for the light states at ordinals 3 and 4, to 0 and 100
                // respectively; any other state passes the Light on with no brightness.
                if (ordinal3 == 3) {
                    light.setBrightness(0);
                } else if (ordinal3 == 4) {
                    light.setBrightness(100);
                }
                deviceRegistry.connection.getDeviceStore().createItem(light);
            } else if (ordinal2 == 2) {
                DeviceRegistry<Sensor> deviceRegistry2 = this.context.secondaryListener;
                Sensor item2 = deviceRegistry2.getItem(str);
                ShutterState shutterState = (ShutterState) modeValue;
                item2.state = shutterState;
                Shutter shutter = new Shutter(item2.name);
                int ordinal4 = shutterState.ordinal();
                // In the same way, shutter ordinals 3 and 4 set position to 100 and 0; any other
                // state leaves position unset.
                if (ordinal4 == 3) {
                    shutter.setAttribute("position", "100");
                } else if (ordinal4 == 4) {
                    shutter.setAttribute("position", "0");
                }
                deviceRegistry2.connection.getDeviceStore().createItem(shutter);
            } else if (ordinal2 == 5) {
                SecurityStateUpdater securityStateUpdater = this.context.securityController;
                securityStateUpdater.setArmingMode(securityStateUpdater.getItem(str), modeValue);
            }
        }
    }

    /**
     * Starts arming with an access code and shows the requested state in both listeners.
     */
    public final void setArmMode(AlarmState alarmState, String code) {
        MainActivity2 mainActivity2 = this.context;
        mainActivity2.securityController.getState();
        // A null or empty code shows the wrong-code message and pushes the current arm state back
        // to both listeners, so the shown state returns to what the controller reports.
        if (TextUtils.isEmpty(code)) {
            AsyncTasks.showMessage(mainActivity2, mainActivity2.getString(R.string.wrong_access_code));
            CommandFragment commandFragment = this.primaryListener;
            if (commandFragment != null) {
                commandFragment.updateArmState(getArmState());
            }
            HeatingToolbarFragment heatingToolbarFragment = this.secondaryListener;
            if (heatingToolbarFragment != null) {
                heatingToolbarFragment.updateArmState(getArmState());
            }
            return;
        }
        try {
            SecurityStateUpdater securityStateUpdater = mainActivity2.securityController;
            if (securityStateUpdater.getState() != null) {
                // Arming starts only when the controller has a state; mode 1 is sent for
                // FULL_ARMING and mode 2 for any other alarm state.
                ArmingController armingController = new ArmingController(securityStateUpdater);
                armingController.startArming(alarmState == AlarmState.FULL_ARMING ? 1 : 2, code);
            }
            // The listeners show the requested state even when no arming was started because the
            // controller had no state.
            CommandFragment commandFragment2 = this.primaryListener;
            if (commandFragment2 != null) {
                commandFragment2.updateArmState(alarmState);
            }
            HeatingToolbarFragment heatingToolbarFragment2 = this.secondaryListener;
            if (heatingToolbarFragment2 != null) {
                heatingToolbarFragment2.updateArmState(alarmState);
            }
        } catch (RemoteException e) {
            mainActivity2.showConnectionError();
        }
    }

    /**
     * Sets tolerance and delay from the thermostats in derogation, or to 25.0 and 120 when the
     * worst heating mode is not DEROGATION.
     */
    public final void updateThresholds() {
        MainActivity2 mainActivity2 = this.context;
        try {
            if (getWorstStatus() == HeatingMode.DEROGATION) {
                HashMap all = (HashMap) mainActivity2.hvacController.getAll();
                Collection<HvacState> values = all.values();
                int temperatureCount = 0;
                int doubledTemperatureSum = 0;
                for (HvacState hvacState : values) {
                    if (hvacState.state == HeatingMode.DEROGATION) {
                        Float derogationTemperature = hvacState.derogationTemperature;
                        // Thermostats without a derogation temperature are skipped. The running
                        // sum is cast to int after each addition, so 20.3 adds 40 rather than
                        // 40.6.
                        if (derogationTemperature != null) {
                            // Summed in half-degree steps
                            doubledTemperatureSum = (int) (derogationTemperature.floatValue() * 2.0f + doubledTemperatureSum);
                            temperatureCount++;
                        }
                    }
                }
                // For example, 20.5 and 21.0 give 41 + 42 = 83. Integer 83 / 2 = 41, and 41 / 2.0
                // = 20.5, so the average 20.75 rounds down to a half degree. With no temperature
                // it is 25.0, as when no thermostat is in derogation.
                this.tolerance = temperatureCount > 0 ? (doubledTemperatureSum / temperatureCount) / 2.0f : 25.0f;
                // The thermostat map is read a second time; the minutes average counts every
                // thermostat in derogation, whether or not it has a temperature.
                HashMap all2 = (HashMap) this.context.hvacController.getAll();
                Collection<HvacState> values2 = all2.values();
                int minutesCount = 0;
                int minutesSum = 0;
                for (HvacState hvacState2 : values2) {
                    if (hvacState2.state == HeatingMode.DEROGATION) {
                        minutesCount++;
                        minutesSum += hvacState2.getRemainingMinutes();
                    }
                }
                // Integer division: remaining times of 30 and 45 minutes give 75 / 2 = 37.
                this.delay = minutesSum / minutesCount;
                return;
            }
            this.tolerance = 25.0f;
            this.delay = 120;
        } catch (RemoteException e) {
            mainActivity2.showConnectionError();
        }
    }

    /** Redraws the general command panel and the heating toolbar from the current states. */
    public final void update() {
        // Runs first so that both zone slots have keys before getZoneState looks them up.
        fillSelectedKeys();
        CommandFragment panel = this.primaryListener;
        // A listener is updated only while its N1 field is set; each listener queries the arm and
        // zone states for itself, so those reads run once per listener.
        if (panel != null && panel.N1 != null) {
            panel.updateHeatingUi(getWorstStatus());
            panel.updateAlarmUi(getArmState());
            panel.updateDeviceUi(0, getZoneState(0));
            panel.updateDeviceUi(1, getZoneState(1));
        }
        HeatingToolbarFragment toolbar = this.secondaryListener;
        if (toolbar != null && toolbar.N1 != null) {
            toolbar.updateAlarm(getArmState());
            toolbar.updateDeviceButton(0, getZoneState(0));
            toolbar.updateDeviceButton(1, getZoneState(1));
        }
    }
}
