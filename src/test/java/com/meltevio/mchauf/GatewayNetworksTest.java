package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import hosts.GatewaySite;
import hosts.GatewayStandIn;

/** The box's light and shutter networks: their state and group commands, and their configuration. */
@RunWith(RobolectricTestRunner.class)
public class GatewayNetworksTest {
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

    /**
     * Lets GatewayApp.run drive the app with the condition and a bound of 300, then asserts the
     * condition, so running out of the bound fails the test instead of passing quietly.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        GatewayApp.run(condition, 300);
        assertTrue(condition.getAsBoolean());
    }

    /** The box's values of a data point of its lights or shutters, in the site's order. */
    private String box(String point, String... ids) {
        StringBuilder values = new StringBuilder();
        synchronized (box.site) {
            for (String id : ids) {
                GatewaySite.Device device = box.site.devices.get(id);
                // An unknown id appends the literal text "null". For example, after the lamp is
                // removed, box("brightness", "mesh.2.2") returns "null", and the network test
                // waits for exactly that.
                values.append(values.length() == 0 ? "" : ",").append(device == null ? null : device.value(point));
            }
        }
        return values.toString();
    }

    /**
     * On this box the lamps are mesh.2.0 and mesh.2.1, read as brightness: "100,0" means one lamp
     * lit and one off.
     */
    private String lamps() {
        return box("brightness", "mesh.2.0", "mesh.2.1");
    }

    /**
     * On this box the shutters are mesh.0.0 and mesh.0.1, read as position. The group test expects
     * "100,100" after off and "0,0" after on.
     */
    private String shutters() {
        return box("position", "mesh.0.0", "mesh.0.1");
    }

    /**
     * Counts a radio button only if it is both checked and enabled, so a button still locked by a
     * pending command does not pass.
     */
    private boolean checked(int id) {
        return ((RadioButton) main.findViewById(id)).isChecked() && main.findViewById(id).isEnabled();
    }

    private int icon(int id) {
        // Returns the drawable resource id that Robolectric recorded for the view's background,
        // which the tests compare with the lamp and shutter icons.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void generalPageShowsAndSwitchesTheBoxGroups() throws Exception {
        main = GatewayApp.login();
        // one lamp of two is lit, one shutter of two open: each group shows on; the box's reads keep it so
        GatewayApp.run(() -> false, 40);
        assertEquals("100,0", lamps());
        assertEquals("100,0", shutters());
        assertTrue(checked(R.id.button_devices1_on));
        assertTrue(checked(R.id.button_devices2_on));
        main.findViewById(R.id.button_devices1_off).performClick();
        until(() -> lamps().equals("0,0") && checked(R.id.button_devices1_off));
        main.findViewById(R.id.button_devices2_off).performClick();
        // On this box the shutter group off sets both positions to 100, and on sets them back to
        // 0.
        until(() -> shutters().equals("100,100") && checked(R.id.button_devices2_off));
        main.findViewById(R.id.button_devices2_on).performClick();
        until(() -> shutters().equals("0,0") && checked(R.id.button_devices2_on));
        // The lamp group stays off while the shutters are switched: its on button must not come
        // back.
        assertFalse(checked(R.id.button_devices1_on));
    }

    @Test
    public void groupsWorkAtTheNextLoginAfterTheConfiguration() throws Exception {
        SplashActivity splash = GatewayApp.credentials(GatewayApp.PASSWORD);
        splash.findViewById(R.id.btn_connect).performClick();
        ActivityController<MainActivity> screen = GatewayApp.mainScreenController(splash);
        main = screen.get();
        main.findViewById(R.id.tab_configuration).performClick();
        // Waits until the configuration page has the box's current token. String.valueOf turns a
        // null token into "null", so a missing token does not throw here.
        until(() -> String.valueOf(box.site.token).equals(main.discoveryController.token));
        main.findViewById(R.id.tab_general).performClick();
        until(() -> checked(R.id.button_devices1_on));
        // the main screen closes (its sync session stops), and the same login screen logs in again
        main.finish();
        // Takes the first main screen through pause, stop and destroy, so its session ends before
        // the same login screen connects again.
        screen.pause().stop().destroy();
        splash.findViewById(R.id.btn_connect).performClick();
        main = GatewayApp.mainScreen(splash);
        // After the new login both groups must read on again from the box without any
        // configuration step.
        until(() -> checked(R.id.button_devices1_on) && checked(R.id.button_devices2_on));
        main.findViewById(R.id.button_devices1_off).performClick();
        until(() -> lamps().equals("0,0") && checked(R.id.button_devices1_off));
    }

    @Test
    public void heatingToolbarTogglesTheBoxGroups() throws Exception {
        main = GatewayApp.login();
        main.findViewById(R.id.tab_chauffage).performClick();
        until(() -> main.findViewById(R.id.menu_devices1).isEnabled() && icon(R.id.menu_devices1) == R.drawable.eclairage_on);
        main.findViewById(R.id.menu_devices1).performClick();
        until(() -> lamps().equals("0,0") && icon(R.id.menu_devices1) == R.drawable.eclairage_off);
        main.findViewById(R.id.menu_devices2).performClick();
        until(() -> shutters().equals("100,100") && icon(R.id.menu_devices2) == R.drawable.volet_ferme);
        main.findViewById(R.id.menu_devices1).performClick();
        until(() -> lamps().equals("100,100") && icon(R.id.menu_devices1) == R.drawable.eclairage_on);
    }

    @Test
    public void networksAreAddedScannedAndRemovedOnTheBox() throws Exception {
        main = GatewayApp.login();
        main.findViewById(R.id.tab_configuration).performClick();
        until(() -> String.valueOf(box.site.token).equals(main.discoveryController.token));
        // Reaches the configuration page through the discovery controller's context holder,
        // because the network and device lists live in that fragment's root view.
        View page = ((ConfigurationFragment) main.discoveryController.contextHolder).rootView;
        page.findViewById(R.id.menu_automatismes).performClick();
        // Runs the app for a bound of 3 with no stop condition, so the page can fill its network
        // list before the count is read.
        GatewayApp.run(() -> false, 3);
        ListView networks = page.findViewById(R.id.liste_networks);
        assertEquals(2, networks.getAdapter().getCount());
        page.findViewById(R.id.btn_new_light).performClick();
        GatewayApp.run(() -> false, 3);
        assertEquals(3, networks.getAdapter().getCount());
        // the new light network finds the lamp waiting on the box, and goes up to the box with it
        networks.performItemClick(null, 1, 0);
        GatewayApp.run(() -> false, 3);
        ListView devices = page.findViewById(R.id.device_list);
        assertEquals(0, devices.getAdapter().getCount());
        page.findViewById(R.id.btn_new_device).performClick();
        // Waits for both sides: the list shows the one new device, and the site file stored on the
        // box lists mesh.2.2 in group light.1.
        until(() -> devices.getAdapter().getCount() == 1 && boxGroup("light.1").contains("ref=\"mesh.2.2\""));
        assertEquals("0", box("brightness", "mesh.2.2"));
        devices.performItemClick(null, 0, 0);
        GatewayApp.run(() -> false, 3);
        page.findViewById(R.id.delete_device).performClick();
        GatewayApp.run(() -> false, 3);
        // Deleting asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing the device takes it off the box as well, so its brightness reads as the text
        // "null".
        until(() -> devices.getAdapter().getCount() == 0 && box("brightness", "mesh.2.2").equals("null"));
        page.findViewById(R.id.btn_delete_network).performClick();
        GatewayApp.run(() -> false, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting the network drops the list back to two entries and removes group light.1 from
        // the stored file, so boxGroup returns "".
        until(() -> ((ListView) page.findViewById(R.id.liste_networks)).getAdapter().getCount() == 2 && boxGroup("light.1").isEmpty());
        // The first light network keeps its lamp mesh.2.1 after the other network is removed.
        assertTrue(boxGroup("light.0").contains("ref=\"mesh.2.1\""));
        // the shutter network finds the shutter waiting on the box
        ListView list = page.findViewById(R.id.liste_networks);
        list.performItemClick(null, 1, 0);
        GatewayApp.run(() -> false, 3);
        page.findViewById(R.id.btn_new_device).performClick();
        until(() -> boxGroup("shutter.0").contains("ref=\"mesh.0.2\""));
        // The shutter network now holds three devices: its two existing shutters plus mesh.0.2.
        assertEquals(3, ((ListView) page.findViewById(R.id.device_list)).getAdapter().getCount());
    }

    /** One group of the site file the app stored on the box, or "". */
    private String boxGroup(String id) {
        String file;
        synchronized (box.site) {
            // The stored file is read under the site lock. If the box holds no such file, the
            // result is "", which makes every boxGroup call return "".
            byte[] bytes = box.site.files.get("IXLENEX.dat");
            file = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        }
        // The closing quote after the id keeps "light.1" from matching a group such as "light.10".
        int at = file.indexOf("<group id=\"" + id + "\"");
        // Returns the text from the group's opening tag up to, but not including, the next
        // "</group>". For example, for light.1 the text contains its device references such as
        // ref="mesh.2.2".
        return at < 0 ? "" : file.substring(at, file.indexOf("</group>", at));
    }
}
