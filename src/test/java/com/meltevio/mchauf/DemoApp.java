package com.meltevio.mchauf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import app.device.IpGateway;
import app.devices.GatewayListener;
import app.gateway.DeviceStoreRegistry;

/** Starts the app as a person does: the login screen, then the Demo button, then the main screen it opens. */
final class DemoApp {

    private DemoApp() {
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static SplashActivity login() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        return splash;
    }

    /** Opens the main screen in demo mode and lets its start-up tasks and first refresh run. */
    static MainActivity start() {
        DeviceStoreRegistry.stores.clear(); // the demo store is static: a fresh one each start
        SplashActivity splash = login();
        splash.findViewById(R.id.btn_demo).performClick();
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the Demo button opens no screen", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(6000);
        return main;
    }

    /** A gateway record with this token (then more attributes, name and value) reaches the session as the program receives it. */
    static void grantToken(MainActivity main, String token, String... more) {
        IpGateway box = new IpGateway("box");
        box.setAttribute("token", token);
        for (int i = 0; i < more.length; i += 2) {
            box.setAttribute(more[i], more[i + 1]);
        }
        new GatewayListener(main.sessionState, 1).onUpdated(box);
        idle(500);
    }
}
