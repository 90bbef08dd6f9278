package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import hosts.GatewayStandIn;
import hosts.LocalizationServer;
import hosts.MediationRelay;
import hosts.ServerTrust;

/**
 * Logging in from outside the box's network: the phone is on a Wi-Fi network where no box answers (127.0.1.0/24), the
 * relay and localisation servers run on this machine, the site's settings point at them and the device trusts their
 * certificate. Robolectric's default TLS provider (Conscrypt) keeps the first trust store it reads for the whole JVM;
 * the JDK's reads the device's trust store as the test sets it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteAccessTest {
    private GatewayStandIn box;
    private MediationRelay relay;
    private LocalizationServer localization;

    @Before
    public void startHosts() throws Exception {
        SSLContext tls = ServerTrust.install();
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
        relay = new MediationRelay(tls, box);
        localization = new LocalizationServer(tls, box);
    }

    @After
    public void stopHosts() {
        relay.stop();
        localization.stop();
        box.stop();
    }

    @Test
    public void relayCarriesTheLoginAndTheCommands() throws Exception {
        loginShowsTheRoomsAndSetsASetpoint();
    }

    /** Over the relay the box's token opens the configuration, and a renamed room goes up to the box (setConfigFile). */
    @Test
    public void relayCarriesTheSiteFileToTheBox() throws Exception {
        SplashActivity splash = away(GatewayApp.PASSWORD);
        splash.findViewById(R.id.btn_connect).performClick();
        MainActivity main = GatewayApp.mainScreen(splash);
        ListView rooms = GatewayApp.configuration(main, String.valueOf(box.site.token), R.id.menu_chauffage).findViewById(R.id.liste_rooms);
        GatewayApp.run(() -> rooms.getCount() > 0 && text(rooms.getAdapter().getView(0, null, rooms), R.id.name_item).equals("Séjour"), 200);
        shadowOf(rooms).performItemClick(0);
        DemoApp.idle(500);
        main.findViewById(R.id.btn_rename_room).performClick();
        EditText name = main.findViewById(R.id.edit_room);
        name.setText("Atelier");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GatewayApp.run(() -> boxSiteFile().contains("name=\"Atelier\" type=\"room\""), 200);
        assertTrue(boxSiteFile().contains("name=\"Atelier\" type=\"room\""));
    }

    @Test
    public void lookupFindsTheBoxWhenTheRelayIsDown() throws Exception {
        relay.stop();
        loginShowsTheRoomsAndSetsASetpoint();
    }

    @Test
    public void wrongPasswordIsRefusedThroughTheRelay() throws Exception {
        SplashActivity splash = away("guess");
        assertEquals(splash.getString(R.string.err_password), refusal(splash));
    }

    @Test
    public void unknownBoxIsRefusedByBothServers() throws Exception {
        SplashActivity splash = away(GatewayApp.PASSWORD);
        String other = "A1B2C4";
        splash.getSharedPreferences(other + "_CONNECTION", 0).edit()
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost:8080/gateways/")
                .putString("MEDIATION_SERVER_ADDRESS", "localhost").commit();
        ((EditText) splash.findViewById(R.id.identification)).setText(other);
        assertEquals(splash.getString(R.string.err_connexion), refusal(splash));
    }

    /** A lookup setting without its port: the lookup finds no address, and the login ends with its error. */
    @Test
    public void lookupSettingWithoutAPortEndsTheLogin() throws Exception {
        relay.stop();
        SplashActivity splash = away(GatewayApp.PASSWORD);
        splash.getSharedPreferences(GatewayApp.SITE + "_CONNECTION", 0).edit()
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost/gateways/").commit();
        assertEquals(splash.getString(R.string.err_connexion), refusal(splash));
    }

    /** The login reaches the box, the heating page shows its rooms (read from it), and the + of a room sets its setpoint. */
    private void loginShowsTheRoomsAndSetsASetpoint() throws Exception {
        SplashActivity splash = away(GatewayApp.PASSWORD);
        splash.findViewById(R.id.btn_connect).performClick();
        MainActivity main = GatewayApp.mainScreen(splash);
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        main.findViewById(R.id.tab_chauffage).performClick();
        GatewayApp.run(() -> rooms.getChildCount() == 2 && text(rooms.getChildAt(0), R.id.btn_chauffage_item).startsWith("20.6"), 300);
        assertEquals(2, rooms.getChildCount());
        assertEquals("Séjour", text(rooms.getChildAt(0), R.id.txt_chauffage_item));
        assertEquals("Nuit", text(rooms.getChildAt(1), R.id.txt_chauffage_item));
        rooms.getChildAt(0).findViewById(R.id.btn_chauffage_item).performClick();
        View panel = main.findViewById(R.id.commande_chauffage);
        GatewayApp.run(() -> text(panel, R.id.state).startsWith("20.5"), 100);
        View plus = panel.findViewById(R.id.button_plus);
        long t = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 50, 0));
        DemoApp.idle(250);
        plus.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1, 50, 0));
        GatewayApp.run(() -> "210".equals(box.site.devices.get("mesh.4.0").value("setpoint")), 100);
        assertEquals("210", box.site.devices.get("mesh.4.0").value("setpoint"));
    }

    /**
     * The login screen filled in (GatewayApp), on a Wi-Fi network where no box answers: the NetBIOS query goes to
     * 127.0.1.255. Notifications are allowed already, so the main screen is the first screen the login starts.
     */
    private static SplashActivity away(String password) {
        SplashActivity splash = GatewayApp.credentials(password);
        DhcpInfo elsewhere = new DhcpInfo();
        elsewhere.ipAddress = 0x0101007f;
        shadowOf((WifiManager) splash.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(elsewhere);
        shadowOf(splash.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        return splash;
    }

    /** The message that ends a refused login. */
    private static String refusal(SplashActivity splash) throws Exception {
        splash.findViewById(R.id.btn_connect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        GatewayApp.run(() -> !progress.isShowing(), 300);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The site file the app last stored on the box, or "". */
    private String boxSiteFile() {
        synchronized (box.site) {
            byte[] file = box.site.files.get("IXLENEX.dat");
            return file == null ? "" : new String(file, StandardCharsets.UTF_8);
        }
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
