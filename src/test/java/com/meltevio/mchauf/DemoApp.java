package com.meltevio.mchauf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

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
        SplashActivity splash = login();
        splash.findViewById(R.id.btn_demo).performClick();
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the Demo button opens no screen", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(6000);
        return main;
    }
}
