/*
 * Sends heating commands from the heating page and the general page to a GatewayStandIn box, and
 * checks both the box's data points and the screens. Each test logs in and waits until all three
 * thermostats in ALL have a setpoint and a timer state in the app's HVAC controller. It then
 * presses or holds buttons and polls with until. The box holds setpoints in tenths of a degree, so
 * the box's "185" shows as 18.5. The reads and writes of box.site go through onBox and setOnBox
 * under its lock.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.RemoteException;
import android.text.Html;
import android.util.Base64;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.model2.HvacState;
import hosts.GatewayStandIn;

/** The heating jobs against the stand-in gateway: each command reaches the box and its change shows on the screens. */
@RunWith(RobolectricTestRunner.class)
public class GatewayHeatingTest {
    /**
     * The three thermostats that everyBox checks and that login waits for.
     */
    private static final String[] ALL = {"mesh.4.0", "mesh.4.1", "mesh.4.2"};
    private GatewayStandIn box;
    private MainActivity main;

    @Before
    public void startBox() throws Exception {
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
    }

    @After
    public void stopBox() {
        box.stop();
    }

    private String onBox(String id, String point) {
        synchronized (box.site) {
            return box.site.devices.get(id).value(point);
        }
    }

    /**
     * Writes slot 1 of the point's array, the slot this test treats as the point's value, to
     * simulate a change made on the box itself.
     */
    private void setOnBox(String id, String point, String value) {
        synchronized (box.site) {
            box.site.devices.get(id).data.get(point)[1] = value;
        }
    }

    /**
     * Returns false at the first thermostat whose value differs, including a missing point, since
     * equals(null) is false.
     */
    private boolean everyBox(String point, String value) {
        for (String id : ALL) {
            if (!value.equals(onBox(id, point))) {
                return false;
            }
        }
        return true;
    }

    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        GatewayApp.run(condition, 150);
        assertTrue(what, condition.getAsBoolean());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    /** Logs in and waits for the thermostats' readings (setpoint, timer) from the box. */
    private void login() throws InterruptedException {
        main = GatewayApp.login();
        until("thermostats read", () -> {
            for (String id : ALL) {
                HvacState state = state(id);
                if (state == null || state.derogationTemperature == null || state.heatingState == null) {
                    return false;
                }
            }
            return true;
        });
    }

    private HvacState state(String id) {
        try {
            // getItem declares RemoteException, so it is rethrown as an AssertionError to fail the
            // test without adding throws clauses.
            return (HvacState) main.hvacController.getItem(id);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, opens the heating page and the panel of the room. */
    private View room(String name) throws InterruptedException {
        login();
        main.findViewById(R.id.tab_chauffage).performClick();
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        until("rooms", () -> rooms.getChildCount() == 2);
        // Clicks every tile whose name matches; if none matches, nothing is clicked and the panel
        // is still returned.
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (name.equals(text(rooms.getChildAt(i), R.id.txt_chauffage_item))) {
                rooms.getChildAt(i).findViewById(R.id.btn_chauffage_item).performClick();
            }
        }
        DemoApp.idle(500);
        return main.findViewById(R.id.commande_chauffage);
    }

    /**
     * Sends a down event, idles for the given time, then sends the up event; both events are
     * stamped with the same time t, so the length of the hold comes only from the idle in between.
     */
    private static void hold(View button, long millis) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 50, 0));
        DemoApp.idle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 50, 0));
        DemoApp.idle(100);
    }

    // Heating page: + steps the room's setpoint; the box takes it and the panel shows it.
    @Test
    public void setpointReachesTheBox() throws Exception {
        View panel = room("Nuit");
        assertEquals("17.0" + main.getString(R.string.degrees), text(panel, R.id.state));
        // A 250 ms hold moves Nuit from 17.0 to 18.5, which the box stores as "185".
        hold(panel.findViewById(R.id.button_plus), 250);
        until("setpoint on the box", () -> "185".equals(onBox("mesh.4.2", "setpoint")));
        assertEquals("18.5" + main.getString(R.string.degrees), text(panel, R.id.state));
    }

    // Heating page: the booster starts on the box (its setpoint up, boost flag and timer) and the
    // panel shows it, with the time left in the room's details; then it stops and the setpoint comes back.
    @Test
    public void boosterStartsAndStopsOnTheBox() throws Exception {
        View panel = room("Nuit");
        TextView booster = panel.findViewById(R.id.button_booster);
        until("booster offered", () -> booster.getVisibility() == View.VISIBLE);
        booster.performClick();
        // Boosting sets the setpoint to 300 (30.0 degrees) and adds the boost flag; the remaining
        // time "30" shows in the details as "00h30".
        until("boost on the box", () -> "300".equals(onBox("mesh.4.2", "setpoint")) && onBox("mesh.4.2", "flags").contains("boost"));
        assertEquals("30", onBox("mesh.4.2", "remaining time"));
        until("booster shown", () -> main.getString(R.string.booster).equals(text(panel, R.id.state)));
        assertEquals(main.getString(R.string.stop_booster), booster.getText().toString());
        // The condition never holds, so the booster runs for a while before the details are
        // opened.
        GatewayApp.run(() -> false, 40);
        panel.findViewById(R.id.infos).performClick();
        DemoApp.idle(1000);
        // The details WebView holds Base64 HTML, so it is decoded and its text extracted before
        // searching for the booster line and the time.
        String details = Html.fromHtml(new String(Base64.decode(shadowOf((WebView) panel.findViewById(R.id.infos_chauffage)).getLastLoadData().data, 0))).toString();
        assertTrue(details, details.contains(main.getString(R.string.booster_activated)) && details.contains("00h30"));
        panel.findViewById(R.id.close_infos).performClick();
        DemoApp.idle(1000);
        booster.performClick();
        // Stopping the booster brings the setpoint back to 170, the 17.0 shown before.
        until("boost stopped on the box", () -> "170".equals(onBox("mesh.4.2", "setpoint")) && !onBox("mesh.4.2", "flags").contains("boost"));
        until("setpoint shown", () -> ("17.0" + main.getString(R.string.degrees)).equals(text(panel, R.id.state)));
    }

    // General page: Off stops every thermostat on the box (the operating mode write), Auto sets them back.
    @Test
    public void houseModeOffThenAuto() throws Exception {
        login();
        main.findViewById(R.id.button_off).performClick();
        until("stopped on the box", () -> everyBox("operating mode", "stop"));
        until("off shown", () -> checked(R.id.button_off));
        // Waits 2.1 s before the next mode button is pressed.
        DemoApp.idle(2100);
        main.findViewById(R.id.button_auto).performClick();
        until("auto on the box", () -> everyBox("operating mode", "normal"));
        until("auto shown", () -> checked(R.id.button_auto));
    }

    // General page: anti-frost is a 7 degree override with no end on every thermostat.
    @Test
    public void antiFrost() throws Exception {
        login();
        main.findViewById(R.id.button_antifrost).performClick();
        // Anti-frost writes 70 (7.0 degrees) with the temporary flag, and its remaining time of
        // 65535 is what the comment calls no end.
        until("anti-frost on the box", () -> everyBox("setpoint", "70") && everyBox("flags", "temporary"));
        assertTrue(everyBox("remaining time", "65535"));
        until("anti-frost shown", () -> checked(R.id.button_antifrost));
    }

    // General page: the override (25.0 degrees for 2 h) reaches every thermostat with its time; Auto cancels it.
    @Test
    public void overrideThenCancel() throws Exception {
        login();
        main.findViewById(R.id.button_derogation).performClick();
        DemoApp.idle(1000);
        main.findViewById(R.id.button_validate).performClick();
        // The override writes 250 (25.0 degrees) and a remaining time of 120, which is 2 h counted
        // in minutes.
        until("override on the box", () -> everyBox("setpoint", "250") && everyBox("flags", "temporary"));
        assertTrue(everyBox("remaining time", "120"));
        until("override shown", () -> checked(R.id.button_derogation));
        DemoApp.idle(2100);
        main.findViewById(R.id.button_auto).performClick();
        // Auto clears the flags on all thermostats, and mesh.4.0 returns to its own setpoint of
        // 205.
        until("override ended on the box", () -> "205".equals(onBox("mesh.4.0", "setpoint")) && everyBox("flags", ""));
        until("auto shown", () -> checked(R.id.button_auto));
    }

    // A change the box reports (a thermostat stopped, a sensor fault) shows on the screens at the next polling (30 s).
    @Test
    public void boxChangesShow() throws Exception {
        View panel = room("Nuit");
        setOnBox("mesh.4.2", "operating mode", "stop");
        setOnBox("mesh.4.0", "faults", "temperature_sensor_radio");
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        BooleanSupplier shown = () -> main.getString(R.string.off).equals(text(panel, R.id.state))
                && rooms.getChildAt(0).findViewById(R.id.warning).getVisibility() == View.VISIBLE;
        // The limit of 400 covers the 30 s polling, so the stopped thermostat and the fault have
        // time to reach the screens.
        GatewayApp.run(shown, 400);
        assertTrue("off and fault shown", shown.getAsBoolean());
    }
}
