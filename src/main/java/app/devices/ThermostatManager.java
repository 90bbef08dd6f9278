/*
 * Keeps one cached HvacState per thermostat and translates between device attributes and those
 * states in both directions. createItem decodes an Hvac's attributes and flags into its cached
 * state: mode, setpoint, timers and error label. It may ask the device store for a refresh when it
 * cannot yet tell whether the unit takes setpoints or operating modes. The command methods update
 * the cached state first, then send a new Hvac carrying only the changed attributes through
 * connection.getDeviceStore().sendDevices. Derogation end time, duration and temperature are
 * shared with createItem through the THERMIC preferences.
 */
package app.devices;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;

import app.library.BaseContract;
import app.state.HeatingMode;
import app.state.ModeValue;
import app.model2.DeviceType;
import app.model2.HvacState;
import app.model2.NamedEntity;
import app.main.MainActivity2;
import app.device.AttributeDevice;
import app.device.Hvac;
import app.tasks.TaskRunnable;
import app.util.AppHelpers;

public final class ThermostatManager extends DeviceRegistry<HvacState> {

    public static final int INITIAL_STATE = 0;

    @Override
    public final void delete(final String site_id) throws RemoteException {
        super.delete(site_id);
    }

    @Override
    public final NamedEntity createItem(AttributeDevice attributeDevice) {
        // attributeDevice must be an Hvac or the cast throws ClassCastException; the cache is
        // keyed by its id, so repeated reports for one device update the same HvacState.
        Hvac device = (Hvac) attributeDevice;
        // Entries are reused between calls, so the OR-ed fields below (boosterAvailable, locked) stay
        // true once set.
        HvacState status = (HvacState) cache.get(device.id);

        // A first report creates a REPEATER entry with unknown heating and cooling states;
        // REPEATER entries skip all decoding below, the per-state command methods return early for
        // them and startDerogation skips them.
        if (status == null) {
            status = new HvacState(device.id);
            status.heatingState = null;
            status.coolingState = null;
            status.state = HeatingMode.REPEATER;
            cache.put(device.id, status);
        }

        // Reporting an indoor temperature moves a REPEATER entry to UNDEFINED, so the same call
        // goes on to decode it.
        if (status.state == HeatingMode.REPEATER && device.attributes.containsKey("indoor temperature")) {
            status.state = HeatingMode.UNDEFINED;
        }

        if (status.state != HeatingMode.REPEATER) {
            String mode = device.getAttribute("operating mode");
            if (mode != null) {
                // Other operating modes leave the state as it is; a setpoint read next can still
                // override it.
                switch (mode) {
                    case "absence":
                        status.state = HeatingMode.ANTI_FROST;
                        break;
                    case "normal":
                        status.state = HeatingMode.AUTO;
                        break;
                    case "stop":
                        status.state = HeatingMode.OFF;
                        break;
                }
            }
            String setpoint = device.getAttribute("setpoint");
            // An empty setpoint or the literal text "null" counts as absent.
            if (setpoint != null && !setpoint.isEmpty() && !"null".equals(setpoint)) {
                if (setpoint.equals("stop")) {
                    status.state = HeatingMode.OFF;
                } else if (setpoint.equals("anti_frost")) {
                    status.state = HeatingMode.ANTI_FROST;
                } else {
                    try {
                        // Numeric setpoints are tenths of a degree, so "215" becomes 21.5; a value
                        // equal to MAX_LEVEL keeps the previous derogationTemperature, and
                        // unparsable text is only logged.
                        float temperature = Float.parseFloat(device.getAttribute("setpoint")) / 10;
                        if (temperature != HvacState.MAX_LEVEL) {
                            status.derogationTemperature = temperature;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (device.getIndoorTemperature() != null) {
                status.indoorTemperature = device.getIndoorTemperature();
            }
            if (device.getRemainingTime() != null) {
                // The remaining-time value must be an Integer or the cast throws; a running timer
                // also queues a delayed refresh.
                status.setTimer((Integer) device.getRemainingTime().value, device.getRemainingTime().time);
                scheduleRefresh(status);
            }
            // The anti_frost flag overrides any state except OFF.
            if (device.hasFlag("anti_frost") && status.state != HeatingMode.OFF) {
                status.state = HeatingMode.ANTI_FROST;
            }
            status.windowOpened = device.hasFlag("entrance");
            status.presenceDetected = device.hasFlag("presence");
            status.setDerogation(device.hasFlag("temporary"));
            status.boostEnabled = device.hasFlag("boost");
            status.updateMode();
            status.antiFrost = device.hasFlag("anti_frost");
            status.boosterAvailable = status.boosterAvailable || device.attributes.containsKey("heating boost");
            status.locked = status.locked || device.attributes.containsKey("setpoint override");

            // Heating and cooling are classified only while one of them is unknown; the result
            // decides whether setMode sends setpoints or operating modes.
            if (status.heatingState == null || status.coolingState == null) {

                if (!TextUtils.isEmpty("")) {
                    status.heatingState = false;
                    status.coolingState = false;
                } else {
                    if (!device.attributes.containsKey("comfort adjustment")) {
                        // A remaining time marks the unit as heating; an INCAPABLE failure marks
                        // it as cooling and clears the failure attribute on this device object.
                        if (device.getRemainingTime() != null) {
                            status.heatingState = true;
                            status.coolingState = false;
                        } else if (device.getFailure() != null && device.getFailure().equals("INCAPABLE")) {
                            status.heatingState = false;
                            status.coolingState = true;
                            device.setAttribute("failure", "");
                        } else {
                            try {
                                // With no clue yet, a refresh is requested and both states stay
                                // null, so the next createItem for this device tries again.
                                connection.getDeviceStore().refreshDevice(device.id);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        status.heatingState = false;
                        status.coolingState = false;
                    }
                }
            }

            // Any non-empty failure text makes the state ERROR with that text as label; otherwise
            // parsed faults do the same with their description as label.
            status.label = device.getFailure() != null ? device.getFailure() : "";
            if (!TextUtils.isEmpty(device.getFailure())) {
                status.state = HeatingMode.ERROR;
            } else {
                if (BaseContract.parseFaults(device.getAttribute("faults")).length > 0) {
                    status.state = HeatingMode.ERROR;
                    status.label = BaseContract.describeFaults(BaseContract.parseFaults(device.getAttribute("faults")));
                }
                // Both states known false: the only work is a refresh when a derogation is still
                // flagged but its timer has reached zero.
                if (status.heatingState != null && !status.heatingState && status.coolingState != null && !status.coolingState) {
                    if (status.state != HeatingMode.REPEATER) {
                        if (status.derogationEnabled && status.getRemainingMinutes() == 0) {
                            try {
                                connection.getDeviceStore().refreshDevice(status.name);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Reached when either state is true or still unknown; a running timer keeps
                    // the derogation on, otherwise one is restored from the end time saved by
                    // startDerogation.
                    if (status.getRemainingMinutes() > 0) {
                        status.setDerogation(true);
                    } else {
                        SharedPreferences settings = connection.statusReporter.getPreferences("THERMIC", true);
                        long datestart = settings.getLong("DEROGATION_END_TIME", 0);
                        if (datestart > 0) {
                            // Whole minutes left until the stored end time: an end 150000 ms ahead
                            // gives 2; a past end gives zero or less and the stored value is reset
                            // to 0.
                            int laps = (int) ((datestart - new Date().getTime()) / 60 / 1000);
                            if (laps <= 0) {
                                setDerogationEndTime(0);
                            } else {
                                status.setTimer(laps, new Date().getTime());
                                status.setDerogation(true);
                            }
                        }
                    }
                    // In AUTO or DEROGATION a missing or zero temperature means OFF, while 7.0 °C
                    // means ANTI_FROST when the entrance flag is set or the saved duration is
                    // NO_TIMER.
                    if (status.state == HeatingMode.AUTO || status.state == HeatingMode.DEROGATION) {
                        if ((status.derogationTemperature != null && status.derogationTemperature.floatValue() != 0.0f)) {
                            if (status.derogationTemperature.floatValue() == 7.0f && (device.hasFlag("entrance") || connection.statusReporter.getPreferences("THERMIC", true).getInt("DEROGATION_DURATION", 0) == HvacState.NO_TIMER)) {
                                status.state = HeatingMode.ANTI_FROST;
                            }
                        } else {
                            status.state = HeatingMode.OFF;
                        }
                    }
                    // True when the setpoint says stop while an operating mode is present and is
                    // not stop; read by setMode when switching to AUTO.
                    status.stoppedBySetpoint = device.getAttribute("setpoint") != null && device.getAttribute("setpoint").equals("stop") &&
                            device.getAttribute("operating mode") != null && !device.getAttribute("operating mode").equals("stop");
                    try {
                        // An anti_frost setpoint maps to 7.0 °C only when isAnyActive succeeds and
                        // returns true; its RemoteException is only logged.
                        if (device.getAttribute("setpoint") != null && device.getAttribute("setpoint").equals("anti_frost") && isAnyActive())
                            status.derogationTemperature = 7.0f;

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return status;
    }

    /**
     * Returns true at the first cached state that is not REPEATER and whose coolingState is null
     * or true; an empty cache gives false.
     */
    public final boolean isAnyActive() throws RemoteException {
        for (HvacState status : getAll().values()) {
            if (status.state != HeatingMode.REPEATER && (status.coolingState == null || status.coolingState)) {
                return true;
            }
        }
        return false;
    }

    public final void setSetpoint(HvacState status, float setpoint) throws RemoteException {
        if (status.state == HeatingMode.REPEATER) {
            return;
        }
        // Clamped to [MIN_TEMP, MAX_TEMP], then sent in tenths with the fraction truncated: 21.56
        // is sent as "215".
        status.derogationTemperature = setpoint < HvacState.MIN_TEMP ? HvacState.MIN_TEMP : setpoint;
        status.derogationTemperature = status.derogationTemperature > HvacState.MAX_TEMP ? HvacState.MAX_TEMP : status.derogationTemperature;
        Hvac device = new Hvac(status.name);
        device.setSetpoint(((int) (10 * (status.derogationTemperature != null ? status.derogationTemperature : 20))) + "");
        connection.getDeviceStore().sendDevices(new Hvac[]{device});
    }

    public final void setDerogationDuration(int minutes)
    {
        connection.statusReporter.editPreferences("THERMIC", true)
                .putInt("DEROGATION_DURATION", minutes).apply();
    }

    /**
     * Holds an epoch time in milliseconds, as startDerogation passes and createItem compares with
     * the current time; 0 means no saved end.
     */
    public final void setDerogationEndTime(long minutes)
    {
        connection.statusReporter.editPreferences("THERMIC", true)
                .putLong("DEROGATION_END_TIME", minutes).apply();
    }

    public final void startDerogation(int minutes, float temperature) throws RemoteException {
        // The long multiplier keeps minutes * 60000 from overflowing int; with 0 minutes the end
        // time is now, which createItem then clears.
        setDerogationEndTime(new Date().getTime() + (minutes * 60000L));
        setDerogationDuration(minutes);
        connection.statusReporter.editPreferences("THERMIC", true)
            .putFloat("DEROGATION_CONSIGNE", temperature).apply();

        // getAll must return a HashMap or this cast throws ClassCastException.
        HashMap<String, HvacState> map = (HashMap<String, HvacState>) getAll();
        for (HvacState status : map.values()) {
            if (status != null && status.state != HeatingMode.REPEATER) {
                Hvac device = new Hvac(status.name);
                long now = new Date().getTime();
                if (minutes > 0) {
                    status.setTimer(minutes, now);
                    status.setDerogation(true);
                    status.derogationTemperature = temperature;
                    // The override is tenths and minutes joined by a comma: 19.5 °C gives "195,"
                    // followed by getRemainingMinutes after the timer was set.
                    device.setAttribute(
                            "setpoint override",
                            AppHelpers.newBuilderOf(String.valueOf((int) ((status.derogationTemperature == null ? 20 : status.derogationTemperature) * 10)), ",")
                            .append(status.getRemainingMinutes()).toString()
                    );
                } else {
                    // Zero or negative minutes cancel the derogation and send MAX_LEVEL, in
                    // tenths, as the setpoint.
                    status.setTimer(0, 0);
                    status.setDerogation(false);
                    device.setSetpoint(((int) (10 * HvacState.MAX_LEVEL)) + "");
                }
                connection.getDeviceStore().sendDevices(new Hvac[]{device});
                scheduleRefresh(status);
            }
        }
    }

    public final void setMode(HvacState status, ModeValue mode) throws RemoteException {
        if (status == null || status.state == HeatingMode.REPEATER) {
            return;
        }
        // mode must be a HeatingMode; the new state and a cleared timer are set locally before
        // anything is sent.
        status.state = (HeatingMode) mode;
        Hvac device = new Hvac(status.name);
        status.setTimer(0, 0);
        // Units with heating or cooling true or unknown are driven by setpoints; units with both
        // known false get operating modes, the reverse of createItem's mapping.
        if ((status.heatingState == null || status.heatingState) || (status.coolingState == null || status.coolingState)) {
            switch ((HeatingMode) status.state) {
                case AUTO:
                    setDerogationDuration(0);
                    // The anti-frost flag or a stop-by-setpoint falls back to DEFAULT_TEMP instead of MAX_LEVEL.
                    device.setSetpoint(((int) (10 * (!status.antiFrost && !status.stoppedBySetpoint ? HvacState.MAX_LEVEL : HvacState.DEFAULT_TEMP))) + "");
                    break;
                case ANTI_FROST:
                    status.setTimer(HvacState.NO_TIMER, new Date().getTime());
                    // 70 is 7.0 °C in tenths, the same anti-frost temperature createItem checks
                    // for.
                    device.setAttribute("setpoint override", "70," + HvacState.NO_TIMER);
                    break;
                case OFF:
                    device.setOperatingMode("stop");
                    break;
            }

        } else {
            switch ((HeatingMode) status.state) {
                case AUTO:
                    device.setOperatingMode("normal");
                    break;
                case ANTI_FROST:
                    device.setOperatingMode("absence");
                    break;
                case OFF:
                    device.setOperatingMode("stop");
                    break;
            }
        }
        connection.getDeviceStore().sendDevices(new Hvac[]{device});
    }

    public final void startBoost(HvacState state) throws RemoteException {
        if (state.state == HeatingMode.REPEATER) {
            return;
        }
        // The boost lasts BOOST_MINUTES_STEP minutes from now, and the device receives the
        // remaining minutes read back from the state.
        state.setTimer(HvacState.BOOST_MINUTES_STEP, new Date().getTime());
        state.boostEnabled = true;
        state.updateMode();
        Hvac hvac = new Hvac(state.name);
        hvac.setHeatingBoost(state.getRemainingMinutes());
        connection.getDeviceStore().sendDevices(new Hvac[]{hvac});
        scheduleRefresh(state);
    }

    public final void stopBoost(HvacState state) throws RemoteException {
        if (state.state == HeatingMode.REPEATER) {
            return;
        }
        // The boost value sent is whatever getRemainingMinutes reports after this reset; no
        // refresh is queued.
        state.setTimer(0, 0);
        state.boostEnabled = false;
        state.updateMode();
        Hvac hvac = new Hvac(state.name);
        hvac.setHeatingBoost(state.getRemainingMinutes());
        connection.getDeviceStore().sendDevices(new Hvac[]{hvac});
    }

    public final void scheduleRefresh(final HvacState state) {
        if (state == null || state.state == HeatingMode.REPEATER) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; each call posts its own task 30 seconds later, and earlier posts are not
        // cancelled.
        Handler handler = new Handler();
        Runnable runnable = new TaskRunnable(this, 7, state);
        handler.postDelayed(runnable, 30000);
    }

    public final void startBooster(HvacState state) throws RemoteException {
        startBoost(state);
    }

    public final void stopBooster(HvacState state) throws RemoteException {
        stopBoost(state);
    }

    /** True when a thermostat takes setpoints, so anti-frost is only a 7 °C setpoint. */
    public final boolean isAntiFrostOverridden() throws RemoteException {
        return isAnyActive();
    }

    public ThermostatManager(MainActivity2 context, DeviceType DeviceType, int[] callbackValues) {
        super(context, DeviceType, callbackValues);
    }
}
