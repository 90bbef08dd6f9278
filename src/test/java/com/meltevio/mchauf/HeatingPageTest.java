/*
 * Checks the Heating page in demo mode, opened from its toolbar tab over a SimulatedMeshHub.
 * Helpers find a room's tile by its name, open its command panel, and publish attribute changes to
 * every thermostat of a room so the page can react. DemoApp.idle moves time forward, so held
 * buttons repeat, pending locks run out and the demo readings drift. The checks compare the
 * widgets with values worked out from the hub: the mean temperature, the fault warnings, the
 * setpoints in tenths of a degree, the alarm mode and the group states. The last test builds the
 * main screen itself from a store with no rooms to check the wait dialog.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.Base64;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.device.AttributeDevice;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.device.Hvac;
import app.mesh.SimulatedMeshHub;
import app.model2.HvacState;

/** The Heating page in demo mode, opened with its toolbar button. */
@RunWith(RobolectricTestRunner.class)
public class HeatingPageTest {

    private MainActivity main;
    private SimulatedMeshHub hub;

    private void heating() {
        main = DemoApp.start();
        main.findViewById(R.id.tab_chauffage).performClick();
        DemoApp.idle(1000);
        hub = (SimulatedMeshHub) main.getDeviceStore();
    }

    private DeviceGroup room(int i) {
        // Indexes the hub's groups as they are stored, which can include groups that are not
        // rooms.
        return hub.groups.get(i);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<String> ids(DeviceGroup room) {
        return room.deviceIds;
    }

    private View tile(DeviceGroup room) {
        ViewGroup zone = main.findViewById(R.id.zone_boutons);
        for (int i = 0; i < zone.getChildCount(); i++) {
            // A tile is matched by the room name shown on it. If no tile matches, the result is
            // null.
            if (room.name.equals(text(zone.getChildAt(i), R.id.txt_chauffage_item))) return zone.getChildAt(i);
        }
        return null;
    }

    private View panel() {
        return main.findViewById(R.id.commande_chauffage);
    }

    private View open(int i) {
        // Presses the tile's button and idles 500 ms so the panel has time to open before it is
        // returned.
        tile(room(i)).findViewById(R.id.btn_chauffage_item).performClick();
        DemoApp.idle(500);
        return panel();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sets store attributes (key, value, ...) on every thermostat of a room and publishes them. */
    private void set(int room, String... kv) {
        for (String id : ids(room(room))) publish(id, kv);
    }

    private void publish(String id, String... kv) {
        AttributeDevice d = hub.findDevice(id);
        // Reads the arguments as key and value pairs, then notifies the hub once for the device
        // and idles 100 ms so the page can redraw.
        for (int i = 0; i < kv.length; i += 2) d.setAttribute(kv[i], kv[i + 1]);
        hub.notifyDevice(true, d);
        DemoApp.idle(100);
    }

    /** A room in plain auto mode: normal, no flags, no faults, setpoint 20.0. */
    private void calm(int room) {
        set(room, "operating mode", "normal", "flags", "", "faults", "", "setpoint", "200");
    }

    private String str(int id) {
        return main.getString(id);
    }

    private String deg(String value) {
        return value + str(R.string.degrees);
    }

    private static int icon(View image) {
        return resId(((ImageView) image).getDrawable());
    }

    private String attr(String id, String key) {
        return hub.findDevice(id).getAttribute(key);
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    private static void hold(View button, long millis) {
        touch(button, MotionEvent.ACTION_DOWN, 1);
        DemoApp.idle(millis);
        touch(button, MotionEvent.ACTION_UP, 1);
        DemoApp.idle(100);
    }

    private static int vis(Object parent, int id) {
        // Accepts either a view or the activity, so the same check works for a panel and for
        // whole-screen views such as the overlay.
        return (parent instanceof View ? ((View) parent).findViewById(id) : ((MainActivity) parent).findViewById(id)).getVisibility();
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // A missing drawable gives 0, which never equals a real resource id.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private String expectedTemperature(DeviceGroup room) {
        float sum = 0;
        // Indoor temperatures are stored in hundredths. For example, 2150 and 2250 give 21.5 +
        // 22.5 = 44.0, divided by 2 is 22.0, shown as "22.0" with the degrees sign, using the
        // default locale.
        for (String id : ids(room)) sum += Float.parseFloat(attr(id, "indoor temperature")) / 100f;
        return deg(String.format(Locale.getDefault(), "%.1f", sum / room.deviceIds.size()));
    }

    private void assertTilesMatchStore() {
        TypedArray icons = main.getResources().obtainTypedArray(R.array.lst_room_drawable);
        int rooms = 0;
        for (DeviceGroup room : hub.groups) {
            // Only heating groups get a tile, so other groups are neither counted nor checked.
            if (room.type != DeviceType.HVAC_GROUP) continue;
            rooms++;
            View tile = tile(room);
            assertNotNull(room.name, tile);
            TextView button = tile.findViewById(R.id.btn_chauffage_item);
            assertEquals(room.name, expectedTemperature(room), button.getText().toString());
            // The room icon is the top compound drawable of the tile button, taken from
            // lst_room_drawable at the room's iconId.
            assertEquals(room.name, icons.getResourceId(room.iconId, -1), resId(button.getCompoundDrawables()[1]));
            boolean fault = false;
            for (String id : ids(room)) fault |= !attr(id, "faults").isEmpty();
            // The warning shows if any thermostat of the room has a non-empty fault, and is
            // INVISIBLE otherwise.
            assertEquals(room.name, fault ? View.VISIBLE : View.INVISIBLE, vis(tile, R.id.warning));
        }
        assertEquals(6, rooms);
        // The number of tiles must equal the number of heating groups, which is six in the demo.
        assertEquals(rooms, ((ViewGroup) main.findViewById(R.id.zone_boutons)).getChildCount());
    }

    // One tile a room, with the store's mean indoor temperature, the room icon and the
    // fault warning; the tiles follow the store's drifting readings and faults.
    @Test
    public void everyRoomShowsItsTemperatureIconAndFault() {
        heating();
        assertTilesMatchStore();
        set(2, "faults", "Demo Simulated Error");
        // 30 s of idle lets the demo readings drift and the new fault arrive, so the tiles must
        // have followed both.
        DemoApp.idle(30000);
        assertTilesMatchStore();
    }

    // A tile opens the room's panel over the grayed overlay; one panel at a time.
    @Test
    public void tileOpensTheRoomPanel() {
        heating();
        calm(1);
        View panel = open(1);
        assertEquals(View.VISIBLE, vis(main, R.id.grayed));
        assertEquals(room(1).name, text(panel, R.id.title));
        assertEquals(deg("20.0"), text(panel, R.id.state));
        assertEquals(expectedTemperature(room(1)), text(panel, R.id.temperature_indoor));
        assertEquals(View.VISIBLE, vis(panel, R.id.button_plus));
        // Pressing a second tile while a panel is open does not replace it: the title still names
        // room 1 and the panel still holds a single face.
        open(2);
        assertEquals(room(1).name, text(panel, R.id.title));
        assertEquals(1, ((ViewGroup) panel).getChildCount());
    }

    // Holding plus steps 0.5 every 100 ms; on release every thermostat of the room gets
    // the value (tenths); holding longer stops at 30 and 5.
    @Test
    public void holdingPlusOrMinusSetsTheRoomSetpointWithinLimits() {
        heating();
        calm(0);
        View panel = open(0);
        // A 250 ms hold from 20.0 gives 21.5, which is three 0.5 steps. On release each thermostat
        // of the room is sent "215".
        hold(panel.findViewById(R.id.button_plus), 250);
        assertEquals(deg("21.5"), text(panel, R.id.state));
        for (String id : ids(room(0))) assertEquals("215", attr(id, "setpoint"));
        // A 10 s hold would go far past the limits, so it shows the clamping: plus stops at "300"
        // (30.0) and minus stops at "50" (5.0).
        hold(panel.findViewById(R.id.button_plus), 10000);
        for (String id : ids(room(0))) assertEquals("300", attr(id, "setpoint"));
        hold(panel.findViewById(R.id.button_moins), 10000);
        assertEquals(deg("5.0"), text(panel, R.id.state));
        for (String id : ids(room(0))) assertEquals("50", attr(id, "setpoint"));
    }

    // The booster button shows where a thermostat can boost (room 5 holds one); it starts
    // the boost on every thermostat, then stops it and the setpoint comes back.
    @Test
    public void boosterStartsAndStops() {
        heating();
        calm(1);
        // Room 1 has no thermostat that can boost, so its booster button is hidden. Its panel is
        // closed before room 5 is opened.
        assertEquals(View.INVISIBLE, open(1).findViewById(R.id.button_booster).getVisibility());
        panel().findViewById(R.id.close).performClick();
        DemoApp.idle(500);
        calm(5);
        View panel = open(5);
        TextView booster = panel.findViewById(R.id.button_booster);
        assertEquals(View.VISIBLE, booster.getVisibility());
        booster.performClick();
        DemoApp.idle(6000);
        for (String id : ids(room(5))) {
            assertTrue(attr(id, "flags").contains("boost"));
            // A running boost sets the boost flag and drives each thermostat of the room to "300".
            assertEquals("300", attr(id, "setpoint"));
        }
        assertEquals(str(R.string.booster), text(panel, R.id.state));
        assertEquals(str(R.string.stop_booster), booster.getText().toString());
        booster.performClick();
        DemoApp.idle(6000);
        for (String id : ids(room(5))) {
            assertFalse(attr(id, "flags").contains("boost"));
            // Stopping the boost clears the flag and puts back the calm setpoint "200".
            assertEquals("200", attr(id, "setpoint"));
        }
        assertEquals(deg("20.0"), text(panel, R.id.state));
        assertEquals(str(R.string.booster), booster.getText().toString());
    }

    // The cancel setpoint (MAX_LEVEL, as a cancelled derogation sends it) ends a running booster too.
    @Test
    public void cancelSetpointEndsTheBooster() throws Exception {
        heating();
        calm(5);
        View panel = open(5);
        panel.findViewById(R.id.button_booster).performClick();
        DemoApp.idle(6000);
        for (String id : ids(room(5))) {
            Hvac cancel = new Hvac(id);
            // Sends 10 times MAX_LEVEL, cut to an int, as a setpoint string in tenths. This is the
            // value a cancelled derogation sends, and it must end the boost.
            cancel.setSetpoint(((int) (10 * HvacState.MAX_LEVEL)) + "");
            hub.sendDevices(new Hvac[]{cancel});
        }
        DemoApp.idle(6000);
        for (String id : ids(room(5))) {
            assertFalse(attr(id, "flags").contains("boost"));
        }
        assertEquals(deg("20.0"), text(panel, R.id.state));
    }

    // The info side flips in and shows each thermostat's state and fault cause; a known
    // failure code is shown as its text, and the room then shows the error state.
    @Test
    public void infosShowTheFaultCauses() {
        heating();
        calm(0);
        set(0, "failure", "TIMEOUT");
        View panel = open(0);
        assertEquals(str(R.string.error), text(panel, R.id.state));
        assertEquals(View.INVISIBLE, vis(panel, R.id.button_plus));
        assertEquals(R.drawable.warning, icon(panel.findViewById(R.id.infos)));
        panel.findViewById(R.id.infos).performClick();
        DemoApp.idle(1000);
        assertEquals(View.VISIBLE, vis(panel, R.id.back_face));
        WebView web = panel.findViewById(R.id.infos_chauffage);
        // The web view's last loaded data is Base64 text. It is decoded and then turned from HTML
        // into plain text for the checks.
        String html = android.text.Html.fromHtml(new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0))).toString();
        assertTrue(html, html.contains(room(0).name));
        // Splitting with limit -1 keeps the pieces at the ends, so the number of pieces is the
        // count of matches plus one. For example, two thermostats give three pieces, one
        // err_timeout text for each thermostat.
        assertEquals(html, ids(room(0)).size() + 1, html.split(str(R.string.err_timeout), -1).length);
        panel.findViewById(R.id.close_infos).performClick();
        DemoApp.idle(1000);
        assertEquals(View.VISIBLE, vis(panel, R.id.front_face));
    }

    // The close button, a tap on the overlay, a swipe right and back each close the panel.
    @Test
    public void panelClosesFourWays() {
        heating();
        for (int way = 0; way < 4; way++) {
            // Each closing way uses its own room, rooms 0 to 3, so every pass opens a fresh panel.
            View panel = open(way);
            assertEquals(1, ((ViewGroup) panel).getChildCount());
            if (way == 0) panel.findViewById(R.id.close).performClick();
            if (way == 1) main.findViewById(R.id.grayed).performClick();
            if (way == 2) {
                View face = ((ViewGroup) panel).getChildAt(0);
                // The touch moves right from x 10 to 120, in steps, so it is taken as a right
                // swipe that closes the panel.
                touch(face, MotionEvent.ACTION_DOWN, 10);
                touch(face, MotionEvent.ACTION_MOVE, 60);
                touch(face, MotionEvent.ACTION_MOVE, 120);
                touch(face, MotionEvent.ACTION_UP, 120);
            }
            if (way == 3) main.onBackPressed();
            DemoApp.idle(500);
            assertEquals("way " + way, 0, ((ViewGroup) panel).getChildCount());
            assertEquals("way " + way, View.INVISIBLE, vis(main, R.id.grayed));
        }
        // Back only closed the panel, so the activity must not be finishing.
        assertFalse(main.isFinishing());
    }

    private TextView alarmButton() {
        return main.findViewById(R.id.toolbar_chauffage).findViewById(R.id.menu_alarme);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void typePin(String pin) {
        AlertDialog dialog = alert();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.access_code)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 7 s of idle covers the hub's answer to the code.
        DemoApp.idle(7000);
    }

    // With no stored code the alarm button asks for the PIN and disarms with it; with a
    // stored code it arms at once; an empty PIN is refused, a wrong one times out.
    @Test
    public void alarmButtonArmsAndDisarms() {
        heating();
        assertEquals("full arming", attr("direct.0.test", "operating mode"));
        assertEquals(R.drawable.alarme_on, resId(alarmButton().getCompoundDrawables()[1]));
        alarmButton().performClick();
        DemoApp.idle(100);
        typePin("");
        assertEquals(str(R.string.wrong_access_code), shadowOf(alert()).getMessage().toString());
        assertEquals("full arming", attr("direct.0.test", "operating mode"));
        alarmButton().performClick();
        DemoApp.idle(100);
        typePin("654321");
        // A wrong code gets no answer for a further 10 s, after which the hub is still fully armed
        // and the toolbar icon still shows armed.
        DemoApp.idle(10000);
        assertEquals("full arming", attr("direct.0.test", "operating mode"));
        assertEquals(R.drawable.alarme_on, resId(alarmButton().getCompoundDrawables()[1]));
        alarmButton().performClick();
        DemoApp.idle(100);
        typePin("123456");
        assertEquals("stop", attr("direct.0.test", "operating mode"));
        assertEquals(R.drawable.alarme_off, resId(alarmButton().getCompoundDrawables()[1]));
        main.securityController.saveCode("123456");
        // Keeps the latest dialog from before the click, so assertSame can show that a saved code
        // opens no new prompt.
        AlertDialog pin = alert();
        alarmButton().performClick();
        DemoApp.idle(7000);
        assertSame(pin, alert());
        assertEquals("full arming", attr("direct.0.test", "operating mode"));
        assertEquals(R.drawable.alarme_on, resId(alarmButton().getCompoundDrawables()[1]));
    }

    // The two toolbar buttons switch the light group and the shutter group; the icons
    // show the new state once the 2 s pending time is over. No weather without its host.
    @Test
    public void toolbarSwitchesLightsAndShutters() {
        heating();
        View bar = main.findViewById(R.id.toolbar_chauffage);
        // The demo has no weather host, so the city weather item stays hidden.
        assertEquals(View.INVISIBLE, vis(bar, R.id.menu_meteo_ville));
        assertEquals(R.drawable.eclairage_on, resId(bar.findViewById(R.id.menu_devices1).getBackground()));
        assertEquals(R.drawable.volet_ferme, resId(bar.findViewById(R.id.menu_devices2).getBackground()));
        bar.findViewById(R.id.menu_devices1).performClick();
        bar.findViewById(R.id.menu_devices2).performClick();
        DemoApp.idle(3000);
        // Here the lights are mesh.0.0 to mesh.0.2, read as brightness, and the shutters are
        // mesh.2.0 and mesh.2.1, read as position.
        for (String id : new String[]{"mesh.0.0", "mesh.0.1", "mesh.0.2"}) assertEquals("0", attr(id, "brightness"));
        for (String id : new String[]{"mesh.2.0", "mesh.2.1"}) assertEquals("0", attr(id, "position"));
        // The toolbar is looked up again before the icons are read after the pending time.
        bar = main.findViewById(R.id.toolbar_chauffage);
        assertEquals(R.drawable.eclairage_off, resId(bar.findViewById(R.id.menu_devices1).getBackground()));
        assertEquals(R.drawable.volet_ouvert, resId(bar.findViewById(R.id.menu_devices2).getBackground()));
        bar.findViewById(R.id.menu_devices1).performClick();
        DemoApp.idle(3000);
        // Pressing the light button a second time lights the group again, so brightness goes back
        // to "100".
        assertEquals("100", attr("mesh.0.1", "brightness"));
    }

    // refreshView shows the worst mode of the room's thermostats: auto outranks off; stop -> off,
    // absence -> anti-frost (no setpoint buttons); a derogation (started as the General page does)
    // -> its setpoint, hourglass and elapsed share.
    @Test
    public void panelShowsTheWorstModeOfTheRoom() throws Exception {
        heating();
        calm(0);
        View panel = open(0);
        publish(ids(room(0)).get(0), "operating mode", "stop");
        // Only one thermostat is stopped. Auto outranks off, so the panel still shows the 20.0
        // setpoint.
        assertEquals(deg("20.0"), text(panel, R.id.state));
        set(0, "operating mode", "stop");
        assertEquals(str(R.string.off), text(panel, R.id.state));
        assertEquals(R.drawable.off, icon(panel.findViewById(R.id.state_icon)));
        // Once every thermostat is stopped, the panel shows off and hides the setpoint buttons.
        assertEquals(View.INVISIBLE, vis(panel, R.id.button_plus));
        set(0, "operating mode", "absence");
        assertEquals(str(R.string.anti_frost), text(panel, R.id.state));
        assertEquals(R.drawable.flocon, icon(panel.findViewById(R.id.state_icon)));
        set(0, "operating mode", "normal");
        main.hvacController.startDerogation(120, 21.0f);
        DemoApp.idle(6000);
        assertEquals(deg("21.0"), text(panel, R.id.state));
        // The derogation has only just started, so its elapsed share on the progress bar is 0.
        assertEquals(0, ((ProgressBar) panel.findViewById(R.id.booster_progressbar)).getProgress());
        assertEquals(R.drawable.sablier, icon(panel.findViewById(R.id.state_icon)));
        assertEquals(View.VISIBLE, vis(panel, R.id.booster_progressbar));
        assertEquals(View.INVISIBLE, vis(panel, R.id.button_plus));
    }

    // With no room in the store the wait dialog stays up; the first room tile that comes closes
    // it, else it closes after 5 s.
    @Test
    public void waitDialogClosesWithTheFirstTileOrAfterFiveSeconds() {
        for (boolean roomComes : new boolean[]{true, false}) {
            // Clears the store registry so the demo button creates a new hub, which is then the
            // only value in the map.
            app.gateway.DeviceStoreRegistry.stores.clear();
            SplashActivity splash = DemoApp.login();
            splash.findViewById(R.id.btn_demo).performClick();
            DemoApp.idle(100);
            hub = (SimulatedMeshHub) app.gateway.DeviceStoreRegistry.stores.values().iterator().next();
            hub.loadMeshData(1);
            DeviceGroup first = hub.groups.get(0);
            // Keeps the first group to add back later, then removes every heating group, so the
            // main screen starts with no rooms.
            hub.groups.removeIf(g -> g.type == DeviceType.HVAC_GROUP);
            // Builds the main screen from the intent the login screen started, so it uses the hub
            // prepared above.
            main = org.robolectric.Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            DemoApp.idle(1000);
            ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            assertEquals(str(R.string.waiting_connexion), shadowOf(wait).getMessage().toString());
            ViewGroup zone = main.findViewById(R.id.zone_boutons);
            assertEquals(0, zone.getChildCount());
            if (roomComes) hub.updateDevices(new app.device.Device[]{first});
            // Either the room arrives within 200 ms and closes the wait dialog with one tile, or,
            // with no room, 1000 + 4500 ms passes the 5 s limit and the dialog closes with no
            // tiles.
            DemoApp.idle(roomComes ? 200 : 4500);
            assertEquals(roomComes ? 1 : 0, zone.getChildCount());
            assertFalse(wait.isShowing());
        }
    }
}
