/*
 * Drives the app's Configuration page against a GatewayStandIn box that is started before each
 * test and stopped after it, and checks both what lands in the box's site fields and what the
 * screens show. Most tests follow the same path: log in through GatewayApp, open a section with
 * the box's token, press a button, and confirm the latest dialog. They then poll until the box or
 * the app state changes and assert the end result. The main field is set by open, openLoaded or
 * the login steps, so the lambdas passed to GatewayApp.run read the activity of the current test.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.model2.DeviceType;
import hosts.GatewayStandIn;

/** The box itself against the stand-in gateway: its token, its settings on the Configuration page, its going away. */
@RunWith(RobolectricTestRunner.class)
public class GatewayConfigTest {
    /**
     * Reassigned by nextLoginGoesToTheNewIdentification, so stopBox stops whichever box was
     * started last.
     */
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
     * Keeps the logged-in activity in main so later waits can read its session state, and hands
     * the box's token over as text through String.valueOf.
     */
    private View open(int menu) throws Exception {
        main = GatewayApp.login();
        return GatewayApp.configuration(main, String.valueOf(box.site.token), menu);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Acts on whatever dialog opened last, so it must follow the click that opened the expected
     * dialog, and it idles 500 ms so the confirmed action can run before the next check.
     */
    private static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(500);
    }

    /**
     * The WebView's last load data is Base64 text, so it is decoded with flags 0 (Base64.DEFAULT)
     * and read as UTF-8 to get the HTML back.
     */
    private static String html(View page, int id) {
        return new String(Base64.decode(shadowOf((WebView) page.findViewById(id)).getLastLoadData().data, 0), StandardCharsets.UTF_8);
    }

    @Test
    public void theBoxTokenOpensTheSections() throws Exception {
        View page = open(R.id.menu_alarme);
        // The unlocked flag is set on the box's side, so this proves the token request travelled
        // to the box and was not only shown locally.
        assertTrue("the app asked the box for its token", box.site.unlocked);
        assertTrue(page.findViewById(R.id.btn_access_code).isEnabled());
    }

    @Test
    public void showsTheBoxNetworkInfo() throws Exception {
        View page = open(R.id.menu_connexion);
        // The info dialog is built from the session's panel, so the test waits for the MAC address
        // to arrive first, or the dialog could lack it.
        GatewayApp.run(() -> main.sessionState.panel.macAddress != null, 100);
        page.findViewById(R.id.btn_info_gateway).performClick();
        String info = String.valueOf(shadowOf(dialog()).getMessage());
        // The message must contain the box's MAC, the loopback address it is reached on, and its
        // public port after ": ".
        for (String part : new String[] {box.site.macAddress, "127.0.0.1", ": " + box.site.publicPort}) {
            assertTrue(info, info.contains(part));
        }
    }

    @Test
    public void forcesTheBoxIpAddress() throws Exception {
        View page = open(R.id.menu_connexion);
        GatewayApp.run(() -> main.sessionState.panel.ipAddress != null, 100);
        ((EditText) page.findViewById(R.id.ip_address)).setText("127.0.0.9");
        page.findViewById(R.id.btn_force_ip).performClick();
        confirm();
        // Waits only on the prefix; the exact assertion below then gives a readable failure that
        // pins the other fields sent with the typed address.
        GatewayApp.run(() -> box.site.ipSettings.startsWith("dhcp,127.0.0.9,"), 100);
        assertEquals("dhcp,127.0.0.9,255.0.0.0,127.0.0.1,127.0.0.1,127.0.0.1", box.site.ipSettings);
        page.findViewById(R.id.btn_info_gateway).performClick();
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("127.0.0.9"));
    }

    @Test
    public void changesTheBoxPasswordForTheNextLogin() throws Exception {
        // First logs in with "remember password" on, which makes the app ask for the password
        // again in a dialog whose view is the text field.
        SplashActivity splash = GatewayApp.credentials(GatewayApp.PASSWORD);
        splash.findViewById(R.id.memoriser_password).performClick();
        splash.findViewById(R.id.btn_connect).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText(GatewayApp.PASSWORD);
        confirm();
        main = GatewayApp.mainScreen(splash);
        View page = GatewayApp.configuration(main, String.valueOf(box.site.token), R.id.menu_connexion);
        ((EditText) page.findViewById(R.id.password)).setText("renewed");
        ((Switch) page.findViewById(R.id.memoriser_password)).setChecked(true);
        page.findViewById(R.id.btn_modif_connexion).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("renewed");
        confirm();
        GatewayApp.run(() -> "renewed".equals(box.site.password), 100);
        assertEquals("renewed", box.site.password);
        // Fails unless the remembered new password is accepted by the box, which now holds
        // "renewed".
        GatewayApp.mainScreen(DemoApp.login());
    }

    @Test
    public void nextLoginGoesToTheNewIdentification() throws Exception {
        View page = open(R.id.menu_connexion);
        ((EditText) page.findViewById(R.id.identification)).setText("D4E5F6");
        page.findViewById(R.id.btn_modif_connexion).performClick();
        confirm();
        // The box is restarted under the new identification, so the next login can only succeed if
        // the app uses the identification it stored.
        box.stop();
        box = GatewayStandIn.start("D4E5F6", GatewayApp.PASSWORD);
        SplashActivity splash = DemoApp.login();
        assertEquals("D4E5F6", ((EditText) splash.findViewById(R.id.identification)).getText().toString());
        GatewayApp.onLoopback(splash, "D4E5F6");
        ((EditText) splash.findViewById(R.id.password)).setText(GatewayApp.PASSWORD);
        splash.findViewById(R.id.btn_connect).performClick();
        GatewayApp.mainScreen(splash);
    }

    /** The section once the box's site (its rooms) has reached the phone. */
    private View openLoaded(int menu) throws Exception {
        main = GatewayApp.login();
        // Two HVAC groups in the cache mean the box's site has been loaded; sections opened
        // earlier could render without the rooms.
        GatewayApp.run(() -> rooms() == 2, 200);
        return GatewayApp.configuration(main, String.valueOf(box.site.token), menu);
    }

    private int rooms() {
        // devicesByUsage holds one map per DeviceType; the size of the HVAC_GROUP map is the room
        // count, and it drops to 0 after a general reset.
        return ((java.util.Map) main.cacheStore.devicesByUsage.get(DeviceType.HVAC_GROUP)).size();
    }

    @Test
    public void maintenanceReportListsTheBoxReceivers() throws Exception {
        String report = html(openLoaded(R.id.menu_maintenance), R.id.maintenance);
        // Each of the six room and device names must appear somewhere in the decoded report HTML.
        for (String name : new String[] {"Salon", "Cuisine", "Chambre", "Plafonnier", "Lampe", "Baie"}) {
            assertTrue(report, report.contains(name));
        }
    }

    @Test
    public void generalResetNeedsTheBoxOnTheLocalNetwork() throws Exception {
        View page = openLoaded(R.id.menu_initialisation);
        page.findViewById(R.id.btn_init_general).performClick();
        assertEquals(main.getString(R.string.init_general_confirm), String.valueOf(shadowOf(dialog()).getMessage()));
        confirm();
        // After the reset, the rooms are emptied from the cache and the stored site file is
        // deleted from the phone.
        assertEquals(0, rooms());
        assertFalse(main.getFileStreamPath(GatewayApp.SITE + "_site.xml").exists());
    }

    @Test
    public void versionsShowTheBox() throws Exception {
        View page = open(R.id.menu_version);
        String versions = html(page, R.id.versions);
        // Each fragment must appear in the decoded versions HTML, including the box's MAC and the
        // "<br>7<br>" line.
        for (String part : new String[] {"MELTEVIO 01.05.06", "00:1A:25:A1:B2:C3", "2 (1.4)", "<br>7<br>"}) {
            assertTrue(versions, versions.contains(part));
        }
    }

    @Test
    public void noticesTheBoxGoingAway() throws Exception {
        main = GatewayApp.login();
        // Once the box drops its links, the activity is expected to finish on its own and show the
        // error_connexion2 toast.
        box.dropLinks();
        GatewayApp.run(main::isFinishing, 100);
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.error_connexion2), ShadowToast.getTextOfLatestToast());
    }
}
