package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import app.gateway.DeviceStoreRegistry;
import sync.service.SynchroIntents;
import hosts.GatewayStandIn;
import hosts.LocalizationServer;
import hosts.MediationRelay;
import hosts.ServerTrust;
import sync.service.SynchronizationService;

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
    private ServiceController<SynchronizationService> service;

    @Before
    public void startHosts() throws Exception {
        // A fresh app process each test: the site's stores and sync sessions are static.
        DeviceStoreRegistry.stores.clear();
        SynchroIntents.sServices.clear();
        SynchronizationService.registry.clear();
        SSLContext tls = ServerTrust.install();
        box = GatewayStandIn.start("A1B2C3", "secret");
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

    @Test
    public void lookupFindsTheBoxWhenTheRelayIsDown() throws Exception {
        relay.stop();
        loginShowsTheRoomsAndSetsASetpoint();
    }

    @Test
    public void wrongPasswordIsRefusedThroughTheRelay() throws Exception {
        assertEquals(string(R.string.err_password), refusal(credentials("A1B2C3", "guess")));
    }

    @Test
    public void unknownBoxIsRefusedByBothServers() throws Exception {
        assertEquals(string(R.string.err_connexion), refusal(credentials("A1B2C4", "secret")));
    }

    /** A lookup setting without its port: the lookup finds no address, and the login ends with its error. */
    @Test
    public void lookupSettingWithoutAPortEndsTheLogin() throws Exception {
        relay.stop();
        SplashActivity splash = credentials("A1B2C3", "secret");
        splash.getSharedPreferences("A1B2C3_CONNECTION", 0).edit().putString("LOCALIZATION_SERVER_ADDRESS", "localhost/gateways/").commit();
        assertEquals(string(R.string.err_connexion), refusal(splash));
    }

    /** The login reaches the box, the heating page shows its rooms (read from it), and the + of a room sets its setpoint. */
    private void loginShowsTheRoomsAndSetsASetpoint() throws Exception {
        SplashActivity splash = credentials("A1B2C3", "secret");
        splash.findViewById(R.id.btn_connect).performClick();
        MainActivity main = mainScreen(splash);
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        main.findViewById(R.id.tab_chauffage).performClick();
        run(() -> rooms.getChildCount() == 2 && text(rooms.getChildAt(0), R.id.btn_chauffage_item).startsWith("20.6"), 300);
        assertEquals("Séjour", text(rooms.getChildAt(0), R.id.txt_chauffage_item));
        assertEquals("Nuit", text(rooms.getChildAt(1), R.id.txt_chauffage_item));
        rooms.getChildAt(0).findViewById(R.id.btn_chauffage_item).performClick();
        View panel = main.findViewById(R.id.commande_chauffage);
        run(() -> text(panel, R.id.state).startsWith("20.5"), 100);
        View plus = panel.findViewById(R.id.button_plus);
        long t = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 50, 0));
        DemoApp.idle(250);
        plus.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1, 50, 0));
        run(() -> "210".equals(box.site.devices.get("mesh.4.0").value("setpoint")), 100);
        assertEquals("210", box.site.devices.get("mesh.4.0").value("setpoint"));
    }

    /** The message that ends a refused login. */
    private String refusal(SplashActivity splash) throws Exception {
        splash.findViewById(R.id.btn_connect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        run(() -> !progress.isShowing(), 300);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for the login to end and opens the main screen it starts (Android's permission question aside). */
    private MainActivity mainScreen(SplashActivity splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        run(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && next[0].getComponent() != null, 300);
        assertNotNull("no main screen", next[0]);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Lets the app live until the condition holds (steps of 100 ms), handing the sync service its intents. */
    private void run(BooleanSupplier until, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !until.getAsBoolean(); i++) {
            Thread.sleep(100);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(SynchronizationService.class).create();
                }
                service.withIntent(intent).startCommand(0, 0);
            }
            DemoApp.idle(300);
        }
    }

    /** The login screen filled in, on a Wi-Fi network where no box answers; the servers' settings on this machine. */
    private static SplashActivity credentials(String id, String password) {
        SplashActivity splash = DemoApp.login();
        Context app = splash.getApplicationContext();
        DhcpInfo elsewhere = new DhcpInfo();
        elsewhere.ipAddress = 0x0101007f;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(elsewhere);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        splash.getSharedPreferences(id + "_CONNECTION", 0).edit()
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost:8080/gateways/")
                .putString("MEDIATION_SERVER_ADDRESS", "localhost").commit();
        ((EditText) splash.findViewById(R.id.identification)).setText(id);
        ((EditText) splash.findViewById(R.id.password)).setText(password);
        return splash;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
