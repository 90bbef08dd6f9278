package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import app.gateway.DeviceStoreRegistry;
import hosts.GatewayStandIn;
import sync.service.SynchronizationService;

/** Logging in to the stand-in gateway on this machine: the Wi-Fi network the app sees is on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLoginTest {
    private GatewayStandIn box;
    private ServiceController<SynchronizationService> service;

    @Before
    public void startBox() throws Exception {
        DeviceStoreRegistry.stores.clear();
        box = GatewayStandIn.start("A1B2C3", "secret");
    }

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void rightPasswordShowsTheBoxSite() throws Exception {
        SplashActivity splash = credentials("secret");
        splash.findViewById(R.id.btn_connect).performClick();
        MainActivity main = mainScreen(splash);
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        main.findViewById(R.id.tab_chauffage).performClick();
        run(() -> rooms.getChildCount() == 2, 300);
        assertEquals("Séjour", text(rooms.getChildAt(0), R.id.txt_chauffage_item));
        assertTrue(text(rooms.getChildAt(0), R.id.btn_chauffage_item).startsWith("20.6"));
        assertEquals("Nuit", text(rooms.getChildAt(1), R.id.txt_chauffage_item));
        assertTrue(text(rooms.getChildAt(1), R.id.btn_chauffage_item).startsWith("17.4"));
        // the box's light and shutter networks: one lamp of two is lit, one shutter of two open
        assertTrue(((RadioButton) main.findViewById(R.id.button_devices1_off)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.button_devices2_off)).isChecked());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        SplashActivity splash = credentials("guess");
        splash.findViewById(R.id.btn_connect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        run(() -> !progress.isShowing(), 200);
        assertEquals(splash.getString(R.string.err_password), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rememberedLoginConnectsByItselfNextTime() throws Exception {
        SplashActivity splash = credentials("secret");
        splash.findViewById(R.id.memoriser_password).performClick();
        splash.findViewById(R.id.btn_connect).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(confirm).getView()).setText("secret");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mainScreen(splash);

        SplashActivity again = DemoApp.login();
        assertEquals("A1B2C3", ((EditText) again.findViewById(R.id.identification)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.password)).getText().toString());
        mainScreen(again);
    }

    /** Waits for the login to end and opens the main screen it starts. */
    private MainActivity mainScreen(SplashActivity splash) throws InterruptedException {
        run(() -> shadowOf(splash).peekNextStartedActivity() != null, 200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("no main screen", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Lets the app live until the condition holds (at most steps of 100 ms, 300 ms of app time each): the box's answers
     * arrive, and the sync service gets its intents as Android hands them on.
     */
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

    private static String text(android.view.View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    /** The login screen filled in, on a Wi-Fi network of 127.0.0.0/24 (the NetBIOS query goes to 127.0.0.255). */
    private static SplashActivity credentials(String password) {
        SplashActivity splash = DemoApp.login();
        Context app = splash.getApplicationContext();
        DhcpInfo loopback = new DhcpInfo();
        loopback.ipAddress = 0x0100007f;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(loopback);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        splash.getSharedPreferences("A1B2C3_CONNECTION", 0).edit()
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost:8080/gateways/")
                .putString("MEDIATION_SERVER_ADDRESS", "localhost").commit();
        ((EditText) splash.findViewById(R.id.identification)).setText("A1B2C3");
        ((EditText) splash.findViewById(R.id.password)).setText(password);
        return splash;
    }
}
