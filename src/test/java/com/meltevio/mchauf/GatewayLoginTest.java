/*
 * Logs the app in to a GatewayStandIn box started before each test and stopped after it. One test
 * checks the rooms and readings that follow a correct password. Another checks that a wrong
 * password leaves the app on the splash screen. A third checks that remembered credentials fill
 * the splash screen at the next start.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import hosts.GatewayStandIn;

/** Logging in to the stand-in gateway on this machine: the Wi-Fi network the app sees is on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLoginTest {
    private GatewayStandIn box;

    @Before
    public void startBox() throws Exception {
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
    }

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void rightPasswordShowsTheBoxSite() throws Exception {
        MainActivity main = GatewayApp.login();
        ViewGroup rooms = main.findViewById(R.id.zone_boutons);
        main.findViewById(R.id.tab_chauffage).performClick();
        // The tiles can appear before their readings, so the wait needs both the two tiles and the
        // first tile's reading of 20.6.
        GatewayApp.run(() -> rooms.getChildCount() == 2 && text(rooms.getChildAt(0), R.id.btn_chauffage_item).startsWith("20.6"), 300);
        assertEquals("Séjour", text(rooms.getChildAt(0), R.id.txt_chauffage_item));
        assertTrue(text(rooms.getChildAt(0), R.id.btn_chauffage_item), text(rooms.getChildAt(0), R.id.btn_chauffage_item).startsWith("20.6"));
        assertEquals("Nuit", text(rooms.getChildAt(1), R.id.txt_chauffage_item));
        assertTrue(text(rooms.getChildAt(1), R.id.btn_chauffage_item).startsWith("17.4"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        SplashActivity splash = GatewayApp.credentials("guess");
        splash.findViewById(R.id.btn_connect).performClick();
        // The latest dialog right after the click is the progress dialog; once it hides, the
        // latest dialog is the error message.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        GatewayApp.run(() -> !progress.isShowing(), 200);
        assertEquals(splash.getString(R.string.err_password), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused login starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rememberedLoginConnectsByItselfNextTime() throws Exception {
        SplashActivity splash = GatewayApp.credentials("secret");
        splash.findViewById(R.id.memoriser_password).performClick();
        splash.findViewById(R.id.btn_connect).performClick();
        // With remembering on, the app asks for the password again in a dialog whose view is the
        // text field, and it goes on only after the positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(confirm).getView()).setText("secret");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GatewayApp.mainScreen(splash);

        // A fresh start shows the stored identification and password in the splash fields and
        // reaches the main screen with them.
        SplashActivity again = DemoApp.login();
        assertEquals("A1B2C3", ((EditText) again.findViewById(R.id.identification)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.password)).getText().toString());
        GatewayApp.mainScreen(again);
    }

    private static String text(android.view.View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
