/*
 * Drives the login screen under Robolectric. Each test gets a SplashActivity from DemoApp or
 * GatewayApp and acts on it through its views, the app's own hex KeyboardView and key events. It
 * then reads the outcome from the latest alert dialog, the next started activity, the stored
 * CONNECTION preferences or the last requested permission. The private helpers turn taps, back
 * presses and dialog answers into the calls a user's actions would cause, so each assertion sees
 * the state the screen reaches after those actions.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.crypto.CryptoProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void demoButtonOpensTheMainScreen() {
        SplashActivity splash = DemoApp.login();
        View demo = splash.findViewById(R.id.btn_demo);
        assertEquals(View.VISIBLE, demo.getVisibility());
        demo.performClick();
        DemoApp.idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hexKeyboardTypesTheIdentification() {
        SplashActivity splash = DemoApp.login();
        EditText id = splash.findViewById(R.id.identification);
        KeyboardView keyboard = splash.findViewById(R.id.keyboardview);
        // Focusing the field is what brings up the keyboard; it must be visible before any key is
        // typed.
        id.requestFocus();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        type(keyboard, "A1F");
        assertEquals("A1F", id.getText().toString());
        // Once the field holds text, the demo button is hidden and connect is enabled; emptying it
        // with the three deletes below restores both.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_demo).getVisibility());
        assertTrue(splash.findViewById(R.id.btn_connect).isEnabled());
        // Key code -1 removes the last character: "A1F" loses F, then 1, leaving "A".
        key(keyboard, -1);
        key(keyboard, -1);
        assertEquals("A", id.getText().toString());
        key(keyboard, -1);
        assertEquals("", id.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_demo).getVisibility());
        assertFalse(splash.findViewById(R.id.btn_connect).isEnabled());
        // Code 100 hides the keyboard (GONE), and a click on the field shows it again.
        key(keyboard, 100);
        assertEquals(View.GONE, keyboard.getVisibility());
        id.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void keyboardKeepsLongIdentificationsToAnIpAddress() {
        SplashActivity splash = DemoApp.login();
        EditText id = splash.findViewById(R.id.identification);
        KeyboardView keyboard = splash.findViewById(R.id.keyboardview);
        id.requestFocus();
        String[][] cases = {
                {"1234567", "123456"}, {"ABCDEF", "ABCDEF"}, {"AB.", "AB"}, {"1.2.3.4.5", "1.2.3.45"},
                {"10..1", "10.1"}, {"1.256", "1.25"}, {"192.168.0.C", "192.168.0."}, {"192.168.1.254", "192.168.1.254"}};
        for (String[] c : cases) {
            // The field is cleared before each case so every input is judged from an empty entry.
            id.setText("");
            type(keyboard, c[0]);
            // The typed input is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], id.getText().toString());
        }
    }

    @Test
    public void helpButtonsExplainBothFields() {
        SplashActivity splash = DemoApp.login();
        splash.findViewById(R.id.btn_help_identification).performClick();
        assertEquals(splash.getString(R.string.help_identification), message());
        // The first help dialog is closed with its positive button so the next latest dialog is
        // the password help.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        splash.findViewById(R.id.btn_help_password).performClick();
        assertEquals(splash.getString(R.string.help_password), message());
    }

    @Test
    public void backHidesTheKeyboardThenLeaves() {
        SplashActivity splash = DemoApp.login();
        splash.findViewById(R.id.identification).requestFocus();
        View keyboard = splash.findViewById(R.id.keyboardview);
        back(splash);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(splash.isFinishing());
        back(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void connectWithoutPasswordAsksForIt() {
        SplashActivity splash = DemoApp.login();
        ((EditText) splash.findViewById(R.id.identification)).setText("A1B2C3");
        // An identification with no password shows enter_password and starts no activity.
        splash.findViewById(R.id.btn_connect).performClick();
        assertEquals(splash.getString(R.string.enter_password), message());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rememberedPasswordIsConfirmedBeforeConnecting() throws IOException, InterruptedException {
        SplashActivity splash = GatewayApp.credentials("secret");
        // A lookup server (the app's HTTPS port) that never answers keeps the connection going while the screen is read.
        ServerSocket silent = new ServerSocket(8443, 5, InetAddress.getLoopbackAddress());
        // With remember ticked, connect asks for the password again in a dialog. A wrong answer
        // shows err_password and stores nothing; the right one opens the progress dialog and
        // stores the password.
        splash.findViewById(R.id.memoriser_password).performClick();
        splash.findViewById(R.id.btn_connect).performClick();
        confirm("wrong");
        assertEquals(splash.getString(R.string.err_password), message());
        assertEquals("", storedPassword(splash));
        splash.findViewById(R.id.btn_connect).performClick();
        confirm("secret");
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.waiting_connexion), shadowOf(progress).getMessage().toString());
        assertTrue(progress.isShowing());
        String saved = storedPassword(splash);
        // The stored value is not the plain password, yet the session's CryptoProvider decrypts it
        // back to "secret".
        assertFalse(saved.equals("secret"));
        assertEquals("secret", CryptoProvider.getSession().decrypt(saved));
        // Closed, the lookup server refuses: the login ends here and leaves no connection to a later test.
        silent.close();
        GatewayApp.run(() -> !progress.isShowing(), 200);
    }

    @Test
    public void loginWithNoGatewayEndsWithAnError() throws InterruptedException {
        SplashActivity splash = GatewayApp.credentials("secret");
        // With nothing listening for the gateway, the progress dialog closes with err_connexion,
        // the screen stays open and no password is stored.
        splash.findViewById(R.id.btn_connect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.waiting_connexion), shadowOf(progress).getMessage().toString());
        GatewayApp.run(() -> !progress.isShowing(), 200);
        assertFalse(progress.isShowing());
        assertEquals(splash.getString(R.string.err_connexion), message());
        assertFalse(splash.isFinishing());
        assertEquals("", storedPassword(splash));
    }

    @Test
    public void startupTaskAsksToPostNotifications() {
        SplashActivity splash = DemoApp.login();
        // Two seconds let the startup task run; it must request POST_NOTIFICATIONS with request
        // code 0.
        DemoApp.idle(2000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(0, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
    }

    private static String storedPassword(SplashActivity splash) {
        // Reads PASSWORD from the CONNECTION preferences through the activity's statusReporter; ""
        // means nothing was stored.
        return splash.statusReporter.getPreferences("CONNECTION", true).getString("PASSWORD", "");
    }

    private static String message() {
        // Every dialog check reads the most recent AlertDialog, so a caller must read it before
        // another dialog opens.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirm(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(100);
    }

    private static void back(SplashActivity splash) {
        // Both halves of the press are dispatched, as hardware sends them, so handling on either
        // the down or the up event is exercised.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void type(KeyboardView keyboard, String text) {
        // Each char is sent as its own code, so the keyboard needs a key whose first code equals
        // that char, otherwise key throws.
        for (char c : text.toCharArray()) {
            key(keyboard, c);
        }
    }

    /** Taps the key of the app's keyboard that sends code, as a finger does. */
    private static void key(KeyboardView keyboard, int code) {
        for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                // Key positions exclude the view's padding, so it is added to land on the key's
                // centre: a key at x 0, 80 wide, with left padding 4, is touched at x 44.
                float x = keyboard.getPaddingLeft() + k.x + k.width / 2f;
                float y = keyboard.getPaddingTop() + k.y + k.height / 2f;
                long t = SystemClock.uptimeMillis();
                // DOWN and then UP 50 ms later at the same point reads as a single tap on that
                // key.
                keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                DemoApp.idle(50);
                return;
            }
        }
        // A code with no key fails the test instead of silently typing nothing.
        throw new AssertionError("no key " + code);
    }
}
