/*
 * Sends the user's heating, alarm and device-zone commands to the controller held in controller,
 * and redraws the radio buttons from controller state. Each send method first redraws its
 * controls, then disables them and flags them busy. It then posts an EnableButtonsTask that clears
 * the flag and re-enables them 2000 ms later; while a flag is set, the matching update method
 * ignores incoming state. The heating card has a back face for the derogation setpoint and
 * duration, reached and left through flipCard. Holding a plus or minus button posts repeating
 * runnables on handler that step savedSetpoint or derogationTime, and these are written back to
 * the controller on release.
 */
package fragment.control;

import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import app.alarm.AlarmDialogFragment;
import app.chauffage.RepeatRunnable;
import app.main.MainActivity2;
import app.ui.FlipAnimation;

import app.model2.Device;
import app.model2.DeviceType;
import app.model2.HvacState;

import com.meltevio.mchauf.R;
import com.google.android.gms.internal.measurement.k4_2;

import app.state.AlarmState;
import app.state.DeviceState;
import app.state.HeatingMode;

import app.async.AsyncTasks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class CommandFragment extends q_2 implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set in r from the activity's settingsManager; every send and update method reads it, so it
     * must be set before any of them runs.
     */
    public AlarmDialogFragment controller;
    /**
     * Shared with the repeaters, which post their next step on it.
     */
    public final Handler handler = new Handler();
    /**
     * Working copy of the setpoint, taken from controller.tolerance on press and written back on
     * release.
     */
    public float savedSetpoint;
    /**
     * Working copy of the derogation duration in minutes; TemperatureRepeater changes it in steps
     * of 30, and release copies it into controller.delay.
     */
    public int derogationTime;
    /**
     * True while a setpoint or duration button is held or a heating command is pending;
     * updateHeatingUi skips redrawing while it is set, and clearing it ends the
     * TemperatureRepeater chain.
     */
    public boolean touching = false;
    /**
     * Set while a zone 0 command waits for its 2000 ms re-enable; updateDeviceUi leaves zone 0
     * alone until then, and the same holds for devices2Busy and zone 1.
     */
    public boolean devices1Busy = false;
    public boolean devices2Busy = false;
    public static final int DEFAULT_VALUE = 0;

    public final void sendDevicesCommand(int zone, DeviceState state) {
        EnableButtonsTask enableButtonsTask;
        int i;
        Handler handler2;
        // Zone 0 is the first device row; any other value drives the second row and is sent as
        // zone 1.
        if (zone == 0) {
            // The redraw must come before the busy flag is set, because updateDeviceUi returns
            // early for a busy zone and the chosen state would not show.
            updateDeviceUi(0, state);
            devices1Busy = true;
            if (N1 != null) {
                N1.findViewById(R.id.button_devices1_on).setEnabled(false);
                N1.findViewById(R.id.button_devices1_off).setEnabled(false);
            }
            try {
                // On a RemoteException the row stays as drawn and only the connection error is
                // shown; the buttons still come back after the delay.
                controller.setZoneState(0, state);
            } catch (RemoteException e) {
                controller.context.showConnectionError();
            }
            handler2 = new Handler();
            i = 2000;
            enableButtonsTask = new EnableButtonsTask(this, 1);
        } else {
            updateDeviceUi(1, state);
            devices2Busy = true;
            if (N1 != null) {
                N1.findViewById(R.id.button_devices2_on).setEnabled(false);
                N1.findViewById(R.id.button_devices2_off).setEnabled(false);
            }
            try {
                controller.setZoneState(1, state);
            } catch (RemoteException e) {
                controller.context.showConnectionError();
            }
            handler2 = new Handler();
            i = 2000;
            enableButtonsTask = new EnableButtonsTask(this, 2);
        }
        // Both branches end here: the task for row 1 or 2 runs 2000 ms later and clears that row's
        // busy flag.
        handler2.postDelayed(enableButtonsTask, i);
    }

    public final void sendAlarmCommand(AlarmState state) {
        updateAlarmUi(state);
        if (N1 != null) {
            N1.findViewById(R.id.button_alarme_on).setEnabled(false);
            N1.findViewById(R.id.button_alarme_off).setEnabled(false);
        }
        // With no stored security code, the request goes to AsyncTasks.runWhenReady as a k4_2
        // built from this fragment and the state instead of being sent here; otherwise the stored
        // code goes with the request.
        if (controller.context.securityController.getCode().isEmpty()) {
            AsyncTasks.runWhenReady(d(), new k4_2(this, state, 11));
            return;
        }
        controller.setArmMode(
                state,
                controller.context.securityController.getCode()
        );
    }

    public final void sendHeatingMode(HeatingMode mode) {
        updateHeatingUi(mode);
        // Set after the redraw so the chosen mode shows, then blocks the controller's own heating
        // updates until EnableButtonsTask type 0 clears it.
        touching = true;
        if (N1 != null) {
            N1.findViewById(R.id.button_auto).setEnabled(false);
            N1.findViewById(R.id.button_auto1).setEnabled(false);
            N1.findViewById(R.id.button_antifrost).setEnabled(false);
            N1.findViewById(R.id.button_off).setEnabled(false);
            N1.findViewById(R.id.button_off1).setEnabled(false);
            N1.findViewById(R.id.button_derogation).setEnabled(false);
        }
        AlarmDialogFragment controller = this.controller;
        MainActivity2 activity = controller.context;
        try {
            // DEROGATION starts a derogation with the duration and setpoint chosen on the back
            // face.
            if (mode == HeatingMode.DEROGATION) {
                activity.hvacController.startDerogation(controller.delay, controller.tolerance);
            } else if (controller.getWorstStatus() == HeatingMode.DEROGATION && mode == HeatingMode.AUTO) {
                activity.hvacController.startDerogation(0, controller.tolerance);
            } else {
                // Every other case clears the derogation end time and then applies the mode to
                // each HvacState.
                controller.context.hvacController.setDerogationEndTime(0L);
                if (mode == HeatingMode.ANTI_FROST) {
                    // Anti-frost gets no timer and stores 7.0 as DEROGATION_CONSIGNE in the
                    // THERMIC preferences.
                    controller.context.hvacController.setDerogationDuration(HvacState.NO_TIMER);
                    controller.context
                            .statusReporter
                            .getPreferencesEditor("THERMIC", true)
                            .putFloat("DEROGATION_CONSIGNE", 7.0f)
                            .apply();
                }
                // The result of getAll() is cast to a HashMap, so it must be one; modes are set
                // one entry at a time, and a RemoteException stops the loop at the failing entry.
                for (HvacState hvac : (Collection<HvacState>) ((HashMap) controller.context.hvacController.getAll()).values()) {
                    controller.context.hvacController.setMode(hvac, mode);
                }
            }
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        // Re-enables the heating buttons and clears touching after 2000 ms, whether the calls
        // above succeeded or not.
        new Handler().postDelayed(new EnableButtonsTask(this, 0), 2000);
    }

    /**
     * Picks the direction by the front face's visibility; t hides the back face at start, so the
     * first call turns to the back.
     */
    public final void flipCard() {
        View currentView = N1;
        if (currentView != null) {
            View root = currentView.findViewById(R.id.root_layout);
            View frontFace = N1.findViewById(R.id.front_face);
            View backFace = N1.findViewById(R.id.back_face);
            Animation animation = new FlipAnimation(frontFace, backFace);
            // A hidden front means the back is showing, so the from and to views are swapped and
            // reverse is cleared to turn back to the front.
            if (frontFace.getVisibility() == View.GONE) {
                ((FlipAnimation) animation).reverse = false;
                View tmp = ((FlipAnimation) animation).toView;
                ((FlipAnimation) animation).toView = ((FlipAnimation) animation).fromView;
                ((FlipAnimation) animation).fromView = tmp;
            } else {
                // Before turning to the back, the thresholds are refreshed and the current
                // setpoint and duration are shown, so the back face starts from controller values.
                controller.updateThresholds();
                showSetpoint(controller.tolerance);
                showDerogationTime(controller.delay);
            }
            root.startAnimation(animation);
        }
    }

    /**
     * Returns the button text: light on or off for a LIGHT_GROUP, shutter open or close for a
     * SHUTTER_GROUP, and R.string.room when there is no device or any other type or state; for
     * example, a SHUTTER_GROUP with OFF gives shutter_close.
     */
    public final int getDeviceStateLabel(int i, DeviceState state) {
        Device device = controller.findZone(i);
        if (device == null) {
            return R.string.room;
        }
        if (state.equals(DeviceState.ON)
                && device.type == DeviceType.LIGHT_GROUP) {
            return R.string.light_on;
        }
        if (state.equals(DeviceState.OFF)
                && device.type == DeviceType.LIGHT_GROUP) {
            return R.string.light_off;
        }
        if (state.equals(DeviceState.ON)
                && device.type == DeviceType.SHUTTER_GROUP) {
            return R.string.shutter_open;
        }
        if (state.equals(DeviceState.OFF)
                && device.type == DeviceType.SHUTTER_GROUP) {
            return R.string.shutter_close;
        }
        return R.string.room;
    }

    /**
     * Redraws one device row from state; a row flagged busy is left as it is.
     */
    public final void updateDeviceUi(int zone, DeviceState state) {
        TextView labelView;
        RadioButton onButton;
        RadioButton offButton;
        int i;
        if (zone == 0) {
            if (devices1Busy) {
                return;
            }
            labelView = N1.findViewById(R.id.label_devices1);
            onButton = N1.findViewById(R.id.button_devices1_on);
            offButton = N1.findViewById(R.id.button_devices1_off);
        } else {
            if (devices2Busy) {
                return;
            }
            labelView = N1.findViewById(R.id.label_devices2);
            onButton = N1.findViewById(R.id.button_devices2_on);
            offButton = N1.findViewById(R.id.button_devices2_off);
        }
        // EMPTY disables both buttons and shows fixed defaults: lights for zone 0 and shutters for
        // zone 1.
        onButton.setEnabled(state != DeviceState.EMPTY);
        offButton.setEnabled(state != DeviceState.EMPTY);
        final int defaultLabel;
        if (state == DeviceState.EMPTY) {
            if (zone == 0) {
                labelView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.eclairage_off, 0, 0, 0);
                labelView.setText(R.string.light);
                onButton.setText(R.string.light_on);
                defaultLabel = R.string.light_off;
            } else {
                labelView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.volet_ferme, 0, 0, 0);
                labelView.setText(R.string.shutter);
                onButton.setText(R.string.shutter_open);
                defaultLabel = R.string.shutter_close;
            }
        } else {
            // Buttons stay enabled only for ON and OFF; any other non-empty state checks the off
            // button, since only ON checks the on button.
            onButton.setEnabled(state == DeviceState.ON || state == DeviceState.OFF);
            offButton.setEnabled(state == DeviceState.ON || state == DeviceState.OFF);
            onButton.setChecked(state == DeviceState.ON);
            offButton.setChecked(state != DeviceState.ON);
            Device device = controller.findZone(zone);
            // The icon follows device type and state; with no device, the row falls back to the
            // disabled icon of its default kind.
            if (device != null && device.type == DeviceType.LIGHT_GROUP) {
                if (state.equals(DeviceState.ON)) {
                    i = R.drawable.eclairage_on;
                } else if (state.equals(DeviceState.OFF)) {
                    i = R.drawable.eclairage_off;
                } else {
                    i = R.drawable.eclairage_disabled;
                }
            } else if (device != null && device.type == DeviceType.SHUTTER_GROUP) {
                if (state.equals(DeviceState.ON)) {
                    i = R.drawable.volet_ouvert;
                } else if (state.equals(DeviceState.OFF)) {
                    i = R.drawable.volet_ferme;
                } else {
                    i = R.drawable.volet_disabled;
                }
            } else if (zone == 0) {
                i = R.drawable.eclairage_disabled;
            } else {
                i = R.drawable.volet_disabled;
            }
            labelView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
            // Ordinal 1 shows R.string.light and 2 shows R.string.shutter; anything else,
            // including -1 for no device, shows R.string.room.
            int ordinal = device != null ? device.type.ordinal() : -1;
            labelView.setText(ordinal != 1 ? ordinal != 2 ? R.string.room : R.string.shutter : R.string.light);
            onButton.setText(getDeviceStateLabel(zone, DeviceState.ON));
            defaultLabel = getDeviceStateLabel(zone, DeviceState.OFF);
        }
        // The off label comes from whichever branch ran above.
        offButton.setText(defaultLabel);
    }

    public final void updateAlarmUi(AlarmState state) {
        // Nothing is redrawn while the security controller is locked or once the view is gone.
        if (controller.context.securityController.busy || N1 == null) {
            return;
        }
        int iconRes;
        // UNDEFINED disables both alarm buttons and shows the off icon. Every other state enables
        // them and checks "on" only for FULL_ARMING, so STOP checks "off".
        if (state == AlarmState.UNDEFINED) {
            N1.findViewById(R.id.button_alarme_on).setEnabled(false);
            N1.findViewById(R.id.button_alarme_off).setEnabled(false);
            ((TextView) N1.findViewById(R.id.label_alarme)).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.alarme_off,
                    0,
                    0,
                    0
            );
        } else {
            N1.findViewById(R.id.button_alarme_on).setEnabled(true);
            N1.findViewById(R.id.button_alarme_off).setEnabled(true);
            ((RadioButton) N1.findViewById(R.id.button_alarme_on)).setChecked(state == AlarmState.FULL_ARMING);
            ((RadioButton) N1.findViewById(R.id.button_alarme_off)).setChecked(state != AlarmState.FULL_ARMING);
            iconRes = state == AlarmState.FULL_ARMING ? R.drawable.alarme_on : R.drawable.alarme_off;
            ((TextView) N1.findViewById(R.id.label_alarme)).setCompoundDrawablesWithIntrinsicBounds(
                    iconRes,
                    0,
                    0,
                    0
            );
        }
    }

    public final void updateHeatingUi(HeatingMode mode) {
        if (touching) {
            return;
        }
        // The group without tempo is also shown when the service can't be reached
        boolean withoutTempo = true;
        MainActivity2 activity = controller.context;
        try {
            withoutTempo = activity.hvacController.isAnyActive();
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        // When isAnyActive() returns true or the call fails, the group without tempo is shown and
        // the group with tempo is hidden; otherwise the reverse.
        if (withoutTempo) {
            N1.findViewById(R.id.with_tempo_group).setVisibility(View.GONE);
            N1.findViewById(R.id.without_tempo_group).setVisibility(View.VISIBLE);
        } else {
            N1.findViewById(R.id.with_tempo_group).setVisibility(View.VISIBLE);
            N1.findViewById(R.id.without_tempo_group).setVisibility(View.GONE);
        }
        // UNDEFINED disables all six heating buttons; every other mode enables them.
        N1.findViewById(R.id.button_auto).setEnabled(mode != HeatingMode.UNDEFINED);
        N1.findViewById(R.id.button_auto1).setEnabled(mode != HeatingMode.UNDEFINED);
        N1.findViewById(R.id.button_antifrost).setEnabled(mode != HeatingMode.UNDEFINED);
        N1.findViewById(R.id.button_off).setEnabled(mode != HeatingMode.UNDEFINED);
        N1.findViewById(R.id.button_off1).setEnabled(mode != HeatingMode.UNDEFINED);
        N1.findViewById(R.id.button_derogation).setEnabled(mode != HeatingMode.UNDEFINED);
        ((RadioGroup) N1.findViewById(R.id.without_tempo_group)).check((
                (mode == HeatingMode.AUTO || mode == HeatingMode.BOOSTER) ? R.id.button_auto1 : R.id.button_off1
        ));
        ((RadioButton) N1.findViewById(R.id.button_auto)).setChecked((mode == HeatingMode.AUTO || mode == HeatingMode.BOOSTER));
        ((RadioButton) N1.findViewById(R.id.button_antifrost)).setChecked(mode == HeatingMode.ANTI_FROST);
        // Above, AUTO and BOOSTER both check auto and auto1, and in the group without tempo every
        // other mode, ANTI_FROST and DEROGATION included, checks off1; off and derogation are
        // checked only for their own mode.
        RadioButton radioButton = N1.findViewById(R.id.button_off);
        boolean z1 = mode == HeatingMode.OFF;
        boolean z2 = z1;
        radioButton.setChecked(z2);
        radioButton = N1.findViewById(R.id.button_derogation);
        z1 = mode == HeatingMode.DEROGATION;
        z2 = z1;
        radioButton.setChecked(z2);
    }

    /**
     * Shows the value followed by the degrees string, e.g. 20.5 becomes "20.5" plus that suffix.
     */
    public final void showSetpoint(float value) {
        if (N1 == null) {
            return;
        }
        ((TextView) N1.findViewById(R.id.state)).setText(value + g().getString(R.string.degrees));
    }

    /**
     * Formats minutes as two-digit hours and minutes, e.g. 90 gives "01h30" and 600 gives "10h00".
     */
    public final void showDerogationTime(int duration) {
        if (N1 == null) {
            return;
        }
        ((TextView) N1.findViewById(R.id.time_derogation)).setText(String.format(
                Locale.getDefault(),
                "%02dh%02d",
                duration / 60,
                duration % 60
        ));
    }

    /**
     * Dispatches on view id. Heating buttons send their mode, and derogation turns to the back
     * face. Validate turns back and sends DEROGATION, while cancel turns back and unchecks
     * derogation. Alarm and device buttons send their commands, and any other id does nothing.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.button_auto
                || v.getId() == R.id.button_auto1) {
            sendHeatingMode(HeatingMode.AUTO);
        } else if (v.getId() == R.id.button_antifrost) {
            sendHeatingMode(HeatingMode.ANTI_FROST);
        } else if (v.getId() == R.id.button_off
                || v.getId() == R.id.button_off1) {
            sendHeatingMode(HeatingMode.OFF);
        } else if (v.getId() == R.id.button_derogation) {
            // flipCard refreshes the thresholds again when it turns to the back.
            controller.updateThresholds();
            flipCard();
        } else if (v.getId() == R.id.button_validate) {
            flipCard();
            if (N1 != null) {
                ((RadioButton) N1.findViewById(R.id.button_auto)).setChecked(false);
                ((RadioButton) N1.findViewById(R.id.button_antifrost)).setChecked(false);
                ((RadioButton) N1.findViewById(R.id.button_off)).setChecked(false);
                // Sent only when N1 is non-null, after unchecking the three other radios of the
                // tempo group.
                sendHeatingMode(HeatingMode.DEROGATION);
            }
        } else if (v.getId() == R.id.button_cancel) {
            flipCard();
            if (N1 != null) {
                ((RadioButton) N1.findViewById(R.id.button_derogation)).setChecked(false);
            }
        } else if (v.getId() != R.id.button_alarme_on) {
            if (v.getId() == R.id.button_alarme_off) {
                sendAlarmCommand(AlarmState.STOP);
            } else if (v.getId() == R.id.button_devices1_on) {
                sendDevicesCommand(0, DeviceState.ON);
            } else if (v.getId() == R.id.button_devices1_off) {
                sendDevicesCommand(0, DeviceState.OFF);
            } else if (v.getId() == R.id.button_devices2_on) {
                sendDevicesCommand(1, DeviceState.ON);
            } else if (v.getId() == R.id.button_devices2_off) {
                sendDevicesCommand(1, DeviceState.OFF);
            }
        } else {
            sendAlarmCommand(AlarmState.FULL_ARMING);
        }
    }

    /**
     * Always returns false, so the touch event is not consumed and the button still handles it.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        Runnable repeater;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The working copies restart from controller values on each press.
                savedSetpoint = controller.tolerance;
                derogationTime = controller.delay;
                if (v.getId() == R.id.button_plus_consigne) {
                    // Setpoint buttons step 0.5 per repeat through RepeatRunnable; duration
                    // buttons step 30 minutes, with a first interval of 300 ms.
                    repeater = new RepeatRunnable(this, 0.5f, 100, 1);
                } else if (v.getId() == R.id.button_moins_consigne) {
                    repeater = new RepeatRunnable(this, -0.5f, 100, 1);
                } else if (v.getId() == R.id.button_plus_time) {
                    repeater = new TemperatureRepeater(this, 30, 300);
                } else if (v.getId() == R.id.button_moins_time) {
                    repeater = new TemperatureRepeater(this, -30, 300);
                } else {
                    return false;
                }
                // The first step runs at once; each TemperatureRepeater posts its own successor
                // while touching stays true.
                handler.postDelayed(repeater, 0L);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing touching ends the repeat chain at its next run.
                touching = false;
                // Values are copied back to the controller and shown again only when
                // primaryListener is set, and only through that fragment's display methods.
                CommandFragment target = controller.primaryListener;
                if (target != null) {
                    controller.tolerance = savedSetpoint;
                    target.showSetpoint(savedSetpoint);
                }
                target = controller.primaryListener;
                if (target != null) {
                    controller.delay = derogationTime;
                    target.showDerogationTime(derogationTime);
                }
                break;
        }
        return false;
    }

    /**
     * Reads settingsManager into controller from d(), which must be a MainActivity2, then inflates
     * the layout without attaching it to container.
     */
    @Override
    public final View r(LayoutInflater inflater, ViewGroup container) {
        controller = ((MainActivity2) d()).settingsManager;
        return inflater.inflate(R.layout.general_commande_fragment, container, false);
    }

    /**
     * Hides the back face and registers this fragment as click listener for the buttons and as
     * touch listener for the four plus and minus buttons. It then draws the heating, alarm and
     * both device rows from the controller.
     */
    @Override
    public final void t(View yourView) {
        yourView.findViewById(R.id.back_face).setVisibility(View.GONE);
        yourView.findViewById(R.id.button_auto).setOnClickListener(this);
        yourView.findViewById(R.id.button_auto1).setOnClickListener(this);
        yourView.findViewById(R.id.button_antifrost).setOnClickListener(this);
        yourView.findViewById(R.id.button_derogation).setOnClickListener(this);
        yourView.findViewById(R.id.button_off).setOnClickListener(this);
        yourView.findViewById(R.id.button_off1).setOnClickListener(this);
        yourView.findViewById(R.id.button_alarme_on).setOnClickListener(this);
        yourView.findViewById(R.id.button_alarme_off).setOnClickListener(this);
        yourView.findViewById(R.id.button_devices1_on).setOnClickListener(this);
        yourView.findViewById(R.id.button_devices1_off).setOnClickListener(this);
        yourView.findViewById(R.id.button_devices2_on).setOnClickListener(this);
        yourView.findViewById(R.id.button_devices2_off).setOnClickListener(this);
        yourView.findViewById(R.id.button_cancel).setOnClickListener(this);
        yourView.findViewById(R.id.button_validate).setOnClickListener(this);
        yourView.findViewById(R.id.button_plus_consigne).setOnTouchListener(this);
        yourView.findViewById(R.id.button_moins_consigne).setOnTouchListener(this);
        yourView.findViewById(R.id.button_plus_time).setOnTouchListener(this);
        yourView.findViewById(R.id.button_moins_time).setOnTouchListener(this);
        updateHeatingUi(controller.getWorstStatus());
        updateAlarmUi(controller.getArmState());
        updateDeviceUi(0, controller.getZoneState(0));
        updateDeviceUi(1, controller.getZoneState(1));
    }

    // Name the controller uses for updateAlarmUi.
    public final void updateArmState(AlarmState state) {
        updateAlarmUi(state);
    }
}
