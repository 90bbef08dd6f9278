/*
 * Checks the General page in demo mode: each test starts DemoApp, presses buttons, then looks at
 * both the widgets and the SimulatedMeshHub behind the main activity. DemoApp.idle moves time
 * forward, so the tests can check the button locks during a pending command and the state once it
 * has run out. The heating checks read the hub's thermostats, the alarm checks read the hub device
 * direct.0.test, and the group checks read the devices whose ids start with mesh.0. and mesh.2..
 * The PIN helper goes through the latest AlertDialog that Robolectric recorded, so each check
 * reads the dialog the last action opened.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.device.AttributeDevice;
import app.device.Hvac;
import app.device.RemainingTime;
import app.mesh.SimulatedMeshHub;
import app.model2.HvacState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The General page (first page of the main screen) in demo mode: heating mode, override, alarm, light/shutter groups. */
@RunWith(RobolectricTestRunner.class)
public class GeneralPageTest {

    private MainActivity main;

    @Before
    public void demo() {
        main = DemoApp.start();
    }

    private SimulatedMeshHub hub() {
        // In demo mode the main activity's device store is the simulated hub, so the tests can
        // read and change its devices directly.
        return (SimulatedMeshHub) main.getDeviceStore();
    }

    private List<Hvac> thermostats() {
        List<Hvac> list = new ArrayList<>();
        for (AttributeDevice d : hub().devices) {
            if (d instanceof Hvac) {
                list.add((Hvac) d);
            }
        }
        return list;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        // Unlike the gateway test, this only checks whether the button is checked, so a locked
        // button still counts.
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    private boolean enabled(int id) {
        return main.findViewById(id).isEnabled();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Holds a +/- button down for the given time. */
    private void hold(int id, long millis) {
        View v = main.findViewById(id);
        // The events use time 0 because only the time that idle runs between DOWN and UP decides
        // how many steps the held button repeats.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DemoApp.idle(millis);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The short idle after release lets the release handler send the value before the caller
        // checks anything.
        DemoApp.idle(50);
    }

    private AlertDialog pin(int button, String code) {
        click(button);
        // Idles so the PIN dialog is showing before it is fetched as the latest one. The code is
        // typed into its access_code field, and the positive button submits it.
        DemoApp.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.access_code)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private String alarmMode() {
        // The alarm is the hub device direct.0.test, and its "operating mode" is "full arming"
        // when armed and "stop" when disarmed.
        return hub().findDevice("direct.0.test").getAttribute("operating mode");
    }

    // Anti-frost goes to every thermostat; the buttons are locked for 2 s.
    @Test
    public void antiFrostButtonSetsEveryThermostat() {
        click(R.id.button_antifrost);
        // Right after the click the other mode buttons are disabled, because the 2 s lock has not
        // run out yet.
        assertFalse(enabled(R.id.button_auto));
        assertFalse(enabled(R.id.button_derogation));
        for (Hvac t : thermostats()) {
            assertEquals(t.id, "absence", t.getAttribute("operating mode"));
        }
        SharedPreferences thermic = main.statusReporter.getPreferences("THERMIC", true);
        // Anti-frost is also stored in the THERMIC preferences as a derogation: setpoint 7.0 with
        // NO_TIMER as its duration.
        assertEquals(7.0f, thermic.getFloat("DEROGATION_CONSIGNE", 0), 0);
        assertEquals(HvacState.NO_TIMER, thermic.getInt("DEROGATION_DURATION", 0));
        // 2100 ms is just past the 2 s lock, so the buttons are enabled again and the checked
        // button shows the mode that was sent.
        DemoApp.idle(2100);
        assertTrue(enabled(R.id.button_auto));
        assertTrue(checked(R.id.button_antifrost));
        assertFalse(checked(R.id.button_auto));
    }

    // The plain modes: off stops all; auto gives "normal" except where the hub's entrance flag refuses it.
    @Test
    public void offThenAutoFollowTheHubRules() {
        click(R.id.button_off);
        for (Hvac t : thermostats()) {
            assertEquals(t.id, "stop", t.getAttribute("operating mode"));
        }
        DemoApp.idle(2100);
        assertTrue(checked(R.id.button_off));
        click(R.id.button_auto);
        for (Hvac t : thermostats()) {
            // A thermostat carrying the hub's "entrance" flag stays on "stop" under auto; every
            // other thermostat gets "normal".
            assertEquals(t.id, t.hasFlag("entrance") ? "stop" : "normal", t.getAttribute("operating mode"));
        }
    }

    // The override card starts at 25.0 °C / 2 h, the held buttons step it, validate sends it.
    @Test
    public void overrideSendsSetpointAndDuration() {
        click(R.id.button_derogation);
        DemoApp.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.back_face).getVisibility());
        assertEquals("02h00", text(R.id.time_derogation));
        assertTrue(text(R.id.state).startsWith("25.0"));
        // Holding plus for 250 ms raises the card from 25.0 to 26.5, which is three 0.5 steps.
        // Holding minus-time for 350 ms lowers 02h00 to 01h00.
        hold(R.id.button_plus_consigne, 250);
        hold(R.id.button_moins_time, 350);
        assertTrue(text(R.id.state).startsWith("26.5"));
        assertEquals("01h00", text(R.id.time_derogation));
        click(R.id.button_validate);
        DemoApp.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.front_face).getVisibility());
        assertTrue(checked(R.id.button_derogation));
        int overridden = 0;
        for (Hvac t : thermostats()) {
            if (!t.hasFlag("entrance")) {
                // The hub keeps setpoints in tenths of a degree, so 26.5 is sent as "265".
                // Thermostats with the entrance flag are skipped.
                assertEquals(t.id, "265", t.getAttribute("setpoint"));
                RemainingTime timer = t.getRemainingTime();
                // The 01h00 shown on the card reaches the hub as a timer of 60, and it must be
                // counting down.
                assertEquals(60, timer.value);
                assertTrue("the hub's timer must run out", timer.active);
                // The timer's start time must be within one minute of now.
                assertEquals(new Date().getTime(), timer.time, 60000);
                overridden++;
            }
        }
        // Guards against a demo where every thermostat has the entrance flag, which would make the
        // loop check nothing.
        assertTrue(overridden > 0);
    }

    // Override rules: a running override is what the card shows next; cancel sends nothing; auto ends the override.
    @Test
    public void runningOverrideIsShownThenCancelledByAuto() {
        Hvac plain = null;
        for (Hvac t : thermostats()) {
            // Keeps the last thermostat without the entrance flag, the kind the override is sent
            // to.
            plain = t.hasFlag("entrance") ? plain : t;
        }
        String before = plain.getAttribute("setpoint");
        click(R.id.button_derogation);
        DemoApp.idle(1000);
        // A 50 ms hold gives a single step down, so 25.0 becomes 24.5, stored as "245".
        hold(R.id.button_moins_consigne, 50);
        click(R.id.button_validate);
        DemoApp.idle(2100);
        assertEquals("245", plain.getAttribute("setpoint"));
        click(R.id.button_derogation);
        DemoApp.idle(1000);
        // Reopening the card shows the running override's setpoint instead of the 25.0 default,
        // and the duration goes back to 02h00.
        assertTrue(text(R.id.state).startsWith("24.5"));
        assertEquals("02h00", text(R.id.time_derogation));
        hold(R.id.button_plus_consigne, 50);
        click(R.id.button_cancel);
        DemoApp.idle(1000);
        // The plus step was cancelled, so the hub keeps 245 and the card flips back to its front
        // face.
        assertEquals("245", plain.getAttribute("setpoint"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.front_face).getVisibility());
        click(R.id.button_auto);
        // Auto ends the override: the setpoint returns to its value before the test, the temporary
        // flag is cleared, and no timer remains.
        assertEquals(before, plain.getAttribute("setpoint"));
        assertFalse(plain.hasFlag("temporary"));
        assertNull(plain.getRemainingTime());
    }

    // No stored code, so the PIN is asked; the demo code disarms the hub and the page shows it.
    @Test
    public void alarmOffAsksPinThenDisarms() {
        assertEquals("full arming", alarmMode());
        pin(R.id.button_alarme_off, "123456");
        assertFalse(enabled(R.id.button_alarme_on));
        // The arm button stays disabled while the request runs. After 6 s the hub reports "stop"
        // and both alarm buttons show it.
        DemoApp.idle(6000);
        assertEquals("stop", alarmMode());
        assertTrue(checked(R.id.button_alarme_off));
        assertFalse(checked(R.id.button_alarme_on));
        assertTrue(enabled(R.id.button_alarme_on));
    }

    // The PIN's error paths: an empty code, a wrong code and a cancelled prompt leave the hub armed and show it armed.
    @Test
    public void alarmRefusesEmptyWrongOrCancelledCode() {
        pin(R.id.button_alarme_off, "");
        DemoApp.idle(100);
        // An empty code is refused on the phone with the wrong-code message, and the page keeps
        // showing the alarm as armed.
        assertEquals(main.getString(R.string.wrong_access_code),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(checked(R.id.button_alarme_on));
        pin(R.id.button_alarme_off, "654321");
        DemoApp.idle(6000);
        // A wrong code makes the hub set "access level" to "denied", while the arm button is still
        // locked.
        assertEquals("denied", hub().findDevice("direct.0.test").getAttribute("access level"));
        assertFalse(enabled(R.id.button_alarme_on));
        // After a further 10 s the hub is still fully armed, and the page shows it armed with the
        // off button usable again.
        DemoApp.idle(10000);
        assertEquals("full arming", alarmMode());
        assertTrue(checked(R.id.button_alarme_on));
        assertTrue(enabled(R.id.button_alarme_off));
        click(R.id.button_alarme_off);
        DemoApp.idle(100);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the prompt sends nothing and leaves the page as it was.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DemoApp.idle(100);
        assertTrue(checked(R.id.button_alarme_on));
        assertTrue(enabled(R.id.button_alarme_off));
        // A gateway that reports the wrong code as a failure gets the same message.
        AttributeDevice alarm = hub().findDevice("direct.0.test");
        // A failure report from the hub alone, with no prompt submitted, must still open a new
        // dialog with the wrong-code message.
        alarm.setAttribute("failure", "WRONG ACCESS CODE");
        hub().notifyDevice(true, alarm);
        DemoApp.idle(100);
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.wrong_access_code),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // With a stored code: no prompt, the arming sequence runs at once.
    @Test
    public void alarmWithStoredCodeSkipsPrompt() {
        main.securityController.saveCode("123456");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.button_alarme_off);
        DemoApp.idle(6000);
        // With a saved code no PIN dialog is opened, so the latest dialog stays the one from
        // before the click.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("stop", alarmMode());
        assertTrue(checked(R.id.button_alarme_off));
        click(R.id.button_alarme_on);
        DemoApp.idle(6000);
        assertEquals("full arming", alarmMode());
        assertTrue(checked(R.id.button_alarme_on));
    }

    // The light group goes off, the shutter group opens; each pair of buttons is locked for 2 s.
    @Test
    public void deviceGroupsSwitch() {
        // The demo starts with the lights on and the shutters closed, and the shutter on button is
        // labelled as open.
        assertTrue(checked(R.id.button_devices1_on));
        assertTrue(checked(R.id.button_devices2_off));
        assertEquals(main.getString(R.string.shutter_open), text(R.id.button_devices2_on));
        click(R.id.button_devices1_off);
        click(R.id.button_devices2_on);
        // Each pressed pair is locked at once, so the opposite buttons are disabled.
        assertFalse(enabled(R.id.button_devices1_on));
        assertFalse(enabled(R.id.button_devices2_off));
        for (AttributeDevice d : hub().devices) {
            // In the demo hub the lights are mesh.0.x, read as brightness, and the shutters are
            // mesh.2.x, read as position. Both groups must be at 0 right after the clicks.
            if (d.id.startsWith("mesh.0.")) {
                assertEquals(d.id, "0", d.getAttribute("brightness"));
            } else if (d.id.startsWith("mesh.2.")) {
                assertEquals(d.id, "0", d.getAttribute("position"));
            }
        }
        DemoApp.idle(2100);
        assertTrue(enabled(R.id.button_devices1_on));
        assertTrue(enabled(R.id.button_devices2_off));
        // The checked buttons only follow the new state once the hub has reported it, so this
        // waits a further 5 s.
        DemoApp.idle(5000);
        assertTrue(checked(R.id.button_devices1_off));
        assertTrue(checked(R.id.button_devices2_on));
    }
}
