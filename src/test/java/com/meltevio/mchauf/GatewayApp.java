package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import sync.service.SynchroIntents;
import sync.service.SynchronizationService;

/** Starts the app against the stand-in gateway on this machine: the Wi-Fi network the app sees is on loopback. */
final class GatewayApp {
    static final String SITE = "A1B2C3";
    static final String PASSWORD = "secret";

    private static ServiceController<SynchronizationService> service;
    private static Application serviceApp;

    private GatewayApp() {
    }

    /** The login screen filled in, on a Wi-Fi network of 127.0.0.0/24 (the NetBIOS query goes to 127.0.0.255). */
    static SplashActivity credentials(String password) {
        // A fresh phone: the process-wide sync sessions and site stores of an earlier test go.
        SynchronizationService.registry.clear();
        SynchroIntents.sServices.clear();
        app.gateway.DeviceStoreRegistry.stores.clear();
        SplashActivity splash = DemoApp.login();
        shadowOf(splash.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        onLoopback(splash, SITE);
        ((EditText) splash.findViewById(R.id.identification)).setText(SITE);
        ((EditText) splash.findViewById(R.id.password)).setText(password);
        return splash;
    }

    /** What the device reports: a connected Wi-Fi network of 127.0.0.0/24; the site's other servers on this machine. */
    static void onLoopback(Context context, String site) {
        Context app = context.getApplicationContext();
        DhcpInfo loopback = new DhcpInfo();
        loopback.ipAddress = 0x0100007f;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(loopback);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.getSharedPreferences(site + "_CONNECTION", 0).edit()
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost:8080/gateways/")
                .putString("MEDIATION_SERVER_ADDRESS", "localhost").commit();
    }

    /** Logs in with the right password and opens the main screen. */
    static MainActivity login() throws InterruptedException {
        SplashActivity splash = credentials(PASSWORD);
        splash.findViewById(R.id.btn_connect).performClick();
        return mainScreen(splash);
    }

    /** Waits for the login to end and opens the main screen it starts. */
    static MainActivity mainScreen(SplashActivity splash) throws InterruptedException {
        return mainScreenController(splash).get();
    }

    /** The main screen the login starts, with its lifecycle, to close it as Android does. */
    static ActivityController<MainActivity> mainScreenController(SplashActivity splash) throws InterruptedException {
        run(() -> shadowOf(splash).peekNextStartedActivity() != null, 200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("no main screen", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The Configuration page once the box's token has opened it, showing the section of this menu button. */
    static android.view.View configuration(MainActivity main, String token, int menu) throws InterruptedException {
        main.findViewById(R.id.tab_configuration).performClick();
        run(() -> token.equals(main.discoveryController.token), 300);
        assertEquals("the box's token", token, main.discoveryController.token);
        android.view.View page = ((ConfigurationFragment) main.discoveryController.contextHolder).rootView;
        page.findViewById(menu).performClick();
        DemoApp.idle(1500);
        return page;
    }

    /**
     * Lets the app live until the condition holds (at most steps of 100 ms, 300 ms of app time each): the box's answers
     * arrive, and the sync service gets its intents as Android hands them on.
     */
    static void run(BooleanSupplier until, int steps) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < steps && !until.getAsBoolean(); i++) {
            Thread.sleep(100);
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null || serviceApp != app) {
                    service = Robolectric.buildService(SynchronizationService.class).create();
                    serviceApp = app;
                }
                service.withIntent(intent).startCommand(0, 0);
            }
            DemoApp.idle(300);
        }
    }
}
