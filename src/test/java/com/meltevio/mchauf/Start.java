/*
 * Runs the app interactively under Robolectric. run starts the local servers and sets the sites'
 * connection settings, and a daemon thread feeds typed lines into a queue. The main loop then
 * alternates between one command and pass, which advances the main looper to real time and turns
 * the services and activities the app started into controllers. The list of ActivityControllers
 * stands in for the activity stack, and its last entry is the screen every command acts on.
 * Commands find views by resource entry name or shown text, searching the open dialog before the
 * screen, and print a refusal rather than failing.
 */
package com.meltevio.mchauf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import hosts.GatewayStandIn;
import hosts.LocalizationServer;
import hosts.MediationRelay;
import hosts.ServerTrust;
import hosts.TownGeocoder;
import hosts.WeatherServer;

/**
 * The start: Robolectric hosts the app as Android would (launcher, activity stack, services, the manifest's
 * content provider, a main looper that keeps pace with the clock) and a person uses it by typed lines (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TownGeocoder.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reads the device's trust store as the start sets it (RemoteAccessTest)
public class Start {

    /**
     * Runs the start as a plain program: JUnit runs the one test, prints each failure's trace and
     * exits with 0 only on success; the property is set before any Robolectric class runs.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Lines typed on the stdin thread; the main loop polls this queue so the looper keeps moving
     * between lines, and end of input adds a final quit.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /**
     * Controllers of the open activities, bottom first; the last one is the screen in front, and
     * every screen command is refused while the list is empty.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One controller per service class name, created on the first start and reused, so later
     * starts reach the same instance's onStartCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * With no console (input piped in), each command is printed back, so the output reads as a
     * transcript.
     */
    private final boolean echo = System.console() == null;
    /**
     * Nanosecond point up to which the main looper has been advanced; pass moves it only in whole
     * milliseconds, so remainders carry over to the next pass.
     */
    private long clock = System.nanoTime();
    /**
     * Start id handed to onStartCommand, shared by all services and counting up from 1.
     */
    private int startId;
    private boolean quit;
    /**
     * Kept so the relay command can build a new relay with the same server context.
     */
    private SSLContext tls;
    private GatewayStandIn box;
    private MediationRelay relay;

    @Test
    public void run() throws Exception {
        // Hosts: the stand-in servers start here, on loopback, with what the device reports.
        // The weather server (the demo's and the box site's setting; the device's Geocoder knows the towns of TownGeocoder).
        WeatherServer weather = new WeatherServer();
        for (String site : new String[] {"", "A1B2C3"}) {
            // commit writes synchronously, so each address is stored before launch starts the app;
            // the empty site name gives the file "_CONNECTION".
            app().getSharedPreferences(site + "_CONNECTION", 0).edit().putString("WEATHER_SERVER_ADDRESS", weather.address()).commit();
        }
        // The stand-in gateway (site A1B2C3, password "secret") and the servers that reach it from outside its
        // network: the relay (HTTPS 443) and the localisation server (HTTPS 8443), whose certificate the device
        // trusts; the site's settings name them. The phone starts on a Wi-Fi network where the box answers.
        tls = ServerTrust.install();
        // The box is kept for "box drop" and for stopping it at the end; the relay reference is
        // replaced by "relay on|off".
        box = GatewayStandIn.start("A1B2C3", "secret");
        relay = new MediationRelay(tls, box);
        // The localisation server is not kept, because nothing here stops it or uses it again.
        new LocalizationServer(tls, box);
        app().getSharedPreferences("A1B2C3_CONNECTION", 0).edit().putString("MEDIATION_SERVER_ADDRESS", "localhost")
                .putString("LOCALIZATION_SERVER_ADDRESS", "localhost:8080/gateways/").commit();
        wifi(true);

        // Reading stdin blocks, so it runs on its own thread, while the main thread only polls the
        // queue and keeps the looper running.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            // End of input and a read error both end in quit, so a piped script ends the run.
            lines.add("quit");
        }, "stdin");
        // A daemon thread, so a reader still blocked on stdin does not keep the JVM alive after
        // quit.
        reader.setDaemon(true);
        reader.start();
        launch();
        // The app's process outlives its screens, as on a phone: with none left, launch opens it again.
        boolean open = true;
        while (!quit) {
            // The short timeout bounds how far the looper can fall behind the real clock while
            // nobody types.
            String line = lines.poll(10, TimeUnit.MILLISECONDS);
            if (line != null && !line.isBlank()) {
                if (echo) System.out.println("> " + line.trim());
                command(line.trim());
            }
            pass();
            // open records whether a screen existed after the previous step, so the notice prints
            // once when the last screen goes, not on every pass.
            if (open && stack.isEmpty()) System.out.println("the app has no screen left (launch opens it, quit ends)");
            open = !stack.isEmpty();
        }
        System.out.println("bye");
        if (box != null) box.stop();
    }

    /** What the launcher does when a person taps the app's icon. */
    private void launch() throws Exception {
        // The new-task flag matches a start from outside any activity, as from the launcher.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The phone's network: a Wi-Fi network on loopback (DHCP 127.0.0.1, the NetBIOS query reaches the box), or only
     * the mobile network (no NetBIOS query: the app goes through the relay, then the localisation server).
     */
    private static void wifi(boolean on) {
        // The DHCP info is set in both cases; only the type of the single connected network
        // differs between on and off.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing first leaves exactly one network, so repeated wifi commands switch the network
        // rather than add more.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The activity of the last controller, the screen in front; an empty stack makes the get
     * throw.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Lets the main looper catch up with the real clock, then does what the app asked of Android. */
    private void pass() throws Exception {
        // Whole milliseconds since the last pass: if 12.7 ms have gone, ms is 12 and clock moves
        // by 12 ms, so the 0.7 ms counts next time.
        long ms = (System.nanoTime() - clock) / 1_000_000;
        clock += ms * 1_000_000;
        // idleFor runs every main-looper task that comes due within that span, delayed posts
        // included, so the app's timers fire at real pace.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        Intent intent;
        // Services come first: each service the app started is queued by the shadow and delivered
        // here in order.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Each start calls onStartCommand directly with flags 0 and the next start id; the
            // mode it returns is not used.
            service.get().onStartCommand(intent, 0, ++startId);
        }
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) open(intent);
        // Walks from the top down, so removing an entry does not shift the entries still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            stack.remove(i);
            // After the removal, i equals the new size only if the finished activity was on top;
            // only then does it pause and the one below restart and resume.
            if (i == stack.size()) {
                c.pause();
                if (i > 0) stack.get(i - 1).restart().resume();
            }
            // Every finished activity, on top or not, is stopped and destroyed and leaves the
            // stack.
            c.stop().destroy();
        }
    }

    private void open(Intent intent) throws Exception {
        // A permission request opens no screen: every asked permission is granted and the result
        // goes straight to the top activity.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // Android's own question; the person allows it.
            String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("(Android asks to allow " + String.join(", ", asked) + ": allowed)");
            shadowOf(app()).grantPermissions(asked);
            // new int[] is all zeros, which is PERMISSION_GRANTED for each permission; the request
            // code is the one the top activity last used.
            top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            return;
        }
        // An intent with no component is reported and not resolved, as is anything meant for
        // another app.
        if (intent.getComponent() == null) {
            System.out.println("(the app asks for " + intent + ": nothing here handles it)");
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The order follows Android's: the old top pauses, setup takes the new activity through
        // create, start and resume, then the old top stops.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(c);
    }

    /** Runs the app for this many real milliseconds. */
    private void pump(long ms) throws Exception {
        // Sleeps in 5 ms steps and passes after each, so background threads get real time while
        // the looper keeps up; 1000 ms gives about 200 passes.
        for (long end = System.nanoTime() + ms * 1_000_000; System.nanoTime() < end; ) {
            Thread.sleep(5);
            pass();
        }
    }

    private static final String USAGE =
            "show, click ID[@N], text WORDS, type ID WORDS, key CODE, hold ID MS, item ID N, back, wait SECONDS, "
                    + "wifi on|off, relay on|off, box drop, launch, quit";

    private void command(String line) throws Exception {
        // At most three words: the command, its first argument and the untouched remainder, so
        // type keeps the spaces in its text.
        String[] w = line.split("\\s+", 3);
        // Everything after the command, for commands whose one argument may hold spaces, such as
        // text.
        String rest = line.substring(w[0].length()).trim();
        try {
            if (!w[0].matches("show|click|text|type|key|hold|item|back|wait|wifi|relay|box|launch|quit")) {
                throw new Refusal("unknown command " + w[0] + " (" + USAGE + ")");
            }
            // Only show, back, launch and quit may stand alone; any other command with nothing
            // after it gets the usage line.
            need(w[0].matches("show|back|launch|quit") || !rest.isEmpty());
            // Screen commands need a top activity; wait, wifi, relay, box, launch and quit work
            // without one.
            if (stack.isEmpty() && w[0].matches("show|click|text|type|key|hold|item|back")) {
                throw new Refusal("the app has no screen (launch opens it)");
            }
            switch (w[0]) {
                case "show": show(); break;
                case "click": press(find(rest, false)); break;
                case "text": press(find(rest, true)); break;
                case "key": key(rest); break;
                // Seconds may be fractional: "wait 0.5" runs the app for 500 ms.
                case "wait": pump((long) (number(rest) * 1000)); break;
                case "quit": quit = true; break;
                case "launch": {
                    if (!stack.isEmpty()) throw new Refusal("the app is open");
                    launch();
                    break;
                }
                case "box": need(rest.equals("drop")); box.dropLinks(); break;
                case "wifi": need(rest.matches("on|off")); wifi(rest.equals("on")); break;
                case "relay": {
                    need(rest.matches("on|off"));
                    // The old relay is stopped in both cases, and on builds a fresh one on the
                    // same context and box, so a repeated on also restarts it.
                    relay.stop();
                    if (rest.equals("on")) relay = new MediationRelay(tls, box);
                    break;
                }
                case "type": {
                    // w[1] is the id and w[2] all remaining words; with no words the field is
                    // emptied, then the Done action runs as a soft keyboard would send it.
                    View field = find(w[1], false);
                    need(field instanceof EditText);
                    if (!field.isEnabled()) throw new Refusal(w[1] + " is disabled");
                    ((EditText) field).setText(w.length > 2 ? w[2] : "");
                    ((EditText) field).onEditorAction(EditorInfo.IME_ACTION_DONE);
                    break;
                }
                case "hold": {
                    need(w.length == 3);
                    // MS is parsed as a double and truncated, so 1500.9 holds for 1500 ms.
                    long ms = (long) number(w[2]);
                    View v = find(w[1], false);
                    // Down, then real time with the app running, then up, so handlers see a held
                    // press rather than a tap.
                    touch(v, MotionEvent.ACTION_DOWN);
                    pump(ms);
                    touch(v, MotionEvent.ACTION_UP);
                    break;
                }
                case "item": {
                    need(w.length == 3);
                    // N is an adapter position, not a child index; item converts it.
                    int n = (int) number(w[2]);
                    View list = find(w[1], false);
                    need(list instanceof AdapterView);
                    item((AdapterView<?>) list, n);
                    break;
                }
                case "back": {
                    // Back goes to the front dialog if one is showing, else to the top activity,
                    // as a down then up pair.
                    Dialog d = dialog();
                    for (int a : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        KeyEvent e = new KeyEvent(a, KeyEvent.KEYCODE_BACK);
                        if (d != null) d.dispatchKeyEvent(e); else top().dispatchKeyEvent(e);
                    }
                    break;
                }
            }
        } catch (Refusal r) {
            // Only refusals are printed; any other exception leaves run and ends it as a failure.
            System.out.println(r.getMessage());
        }
    }

    /** An answer that says why a typed line does nothing. */
    private static final class Refusal extends RuntimeException {
        Refusal(String why) {
            super(why);
        }
    }

    /**
     * Every failed check gives the same usage line.
     */
    private static void need(boolean ok) {
        if (!ok) throw new Refusal("usage: " + USAGE);
    }

    /**
     * Turns a bad number into a refusal rather than an error that would end the run.
     */
    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal("not a number: " + s);
        }
    }

    /**
     * Touches the view's centre with both the down time and the event time set to now; the event
     * is recycled after dispatch.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the key of the app's keyboard that sends this code (or shows this label), as a finger does. */
    private void key(String code) throws Exception {
        // Only the first keyboard in shown order is searched: a missing key is refused without
        // looking at any later keyboard.
        for (View v : shown()) {
            if (!(v instanceof KeyboardView)) continue;
            KeyboardView kv = (KeyboardView) v;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                // A key matches by its first code as decimal text or by its label ignoring case,
                // e.g. "49" or "a"; a null label reads as "null".
                if (!code.equals(String.valueOf(k.codes[0])) && !code.equalsIgnoreCase(String.valueOf(k.label))) continue;
                // Key bounds are relative to the keyboard's content, so the padding is added, and
                // the key's centre keeps the touch off its neighbours.
                float x = kv.getPaddingLeft() + k.x + k.width / 2f, y = kv.getPaddingTop() + k.y + k.height / 2f;
                long t = SystemClock.uptimeMillis();
                kv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // The app runs for 50 ms between down and up, so work posted on the press is done
                // before the release arrives.
                pump(50);
                kv.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            throw new Refusal("no key " + code + " on the keyboard");
        }
        throw new Refusal("no keyboard shown");
    }

    /** A tap: the view or its nearest clickable parent is clicked; in a list row, the row is. */
    private static void press(View v) {
        // Takes focus first, as a real tap on a focusable field would.
        if (v.isFocusableInTouchMode()) v.requestFocus();
        // Climbs to the nearest clickable ancestor, stopping at a list row (a direct child of an
        // AdapterView) or the root; if none is clickable the view itself gets the click.
        View at = v;
        while (!at.isClickable() && !(at.getParent() instanceof AdapterView) && at.getParent() instanceof View) at = (View) at.getParent();
        // A row is clicked through its list at the row's position: a label in the third row gives
        // item 2 when the list starts at 0.
        if (at.getParent() instanceof AdapterView) {
            item((AdapterView<?>) at.getParent(), ((AdapterView<?>) at.getParent()).getPositionForView(at));
        } else if (!at.isEnabled()) {
            throw new Refusal("that is disabled");
        } else {
            (at.isClickable() ? at : v).performClick();
        }
    }

    private static void item(AdapterView<?> list, int n) {
        if (!list.isEnabled()) throw new Refusal("that list is disabled");
        // The child index is the adapter position minus the first visible position; a row off
        // screen gives a null child view.
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
    }

    private Dialog dialog() {
        // Newest first; a dialog counts if it is still showing and has no owner or belongs to the
        // top activity, so dialogs of screens below are skipped.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity owner = all.get(i).getOwnerActivity();
            if (all.get(i).isShowing() && (owner == null || owner == top())) return all.get(i);
        }
        return null;
    }

    /** The shown views: the open dialog's first, then the screen's. */
    private List<View> shown() {
        List<View> out = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) walk(d.getWindow().getDecorView(), out);
        // The dialog's views come before the screen's, so find prefers a match inside the dialog.
        walk(top().getWindow().getDecorView(), out);
        return out;
    }

    private static void walk(View v, List<View> out) {
        // An invisible or gone view hides its whole subtree; the order is depth-first, each parent
        // before its children.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        // A KeyboardView's children are not listed; key and describe read its keys from its
        // Keyboard instead.
        if (v instanceof ViewGroup && !(v instanceof KeyboardView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown view of "ID" or "ID@N" (N-th of that id, from 1), or the one that reads these words. */
    private View find(String what, boolean words) {
        // Only an id takes an @N suffix; for words the whole text is matched, so an "@" there is
        // literal.
        String id = !words && what.contains("@") ? what.substring(0, what.indexOf('@')) : what;
        int n = !words && what.contains("@") ? (int) number(what.substring(what.indexOf('@') + 1)) : 1;
        for (View v : shown()) {
            // n counts down only on id matches, so "ok@2" returns the second shown view named ok,
            // with the dialog's views counted first.
            if (words ? v instanceof TextView && what.equalsIgnoreCase(((TextView) v).getText().toString().trim())
                    : id.equals(name(v)) && --n == 0) return v;
        }
        throw new Refusal("no shown view " + what);
    }

    /** The view's id name; a field with none (a dialog's input) is "field". */
    private static String name(View v) {
        try {
            // Views with no id, or one with a zero top byte as runtime-generated ids have, have no
            // resource name; unnamed edit fields are called "field" so dialog inputs can be typed
            // into.
            if (v.getId() == View.NO_ID || (v.getId() & 0xff000000) == 0) return v instanceof EditText ? "field" : null;
            // A failed lookup gives null instead of an error.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show() {
        Dialog d = dialog();
        // Prints the screen's class and whether a dialog is open, then one line per described
        // view.
        System.out.println("screen " + top().getClass().getSimpleName() + (d == null ? "" : ", dialog open"));
        Map<String, Integer> seen = new HashMap<>();
        for (View v : shown()) {
            String line = describe(v), id = name(v);
            if (line == null) continue;
            // Counts repeats per id in shown order, so the second "ok" prints as ok@2, which is
            // the name find expects.
            int n = id == null ? 0 : seen.merge(id, 1, Integer::sum);
            // A view whose root is the dialog's decor view is marked as being in the dialog.
            String where = d != null && v.getRootView() == d.getWindow().getDecorView() ? "  dialog " : "  ";
            // Each list ancestor adds its row position, the innermost first.
            for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
                if (at.getParent() instanceof AdapterView) where += "row " + ((AdapterView<?>) at.getParent()).getPositionForView(at) + ": ";
            }
            System.out.println(where + (id == null ? "" : id + (n > 1 ? "@" + n : "") + " ") + line);
        }
        // Only the latest toast and the last posted notification are printed.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast \"" + toast + "\"");
        List<Notification> all = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        if (!all.isEmpty()) {
            Notification last = all.get(all.size() - 1);
            System.out.println("notification \"" + last.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + last.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    /** What a person sees of a view, or null for a plain container. */
    private static String describe(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            // An empty text view is kept only if it has a name, so empty named fields still show.
            if (text.isEmpty() && name(v) == null) return null;
            s.append(v instanceof EditText ? "field " : "").append('"').append(text.replace("\n", "\n    ")).append('"');
        } else if (v instanceof ViewPager) {
            s.append("page ").append(((ViewPager) v).getCurrentItem());
        } else if (v instanceof KeyboardView) {
            s.append("keys");
            for (Keyboard.Key k : ((KeyboardView) v).getKeyboard().getKeys()) s.append(' ').append(k.label).append('=').append(k.codes[0]);
        } else if (v instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) v);
            String html = web.getLastLoadData() != null ? web.getLastLoadData().data : null;
            // Data loaded base64-encoded is decoded before the HTML is turned into text with its
            // lines joined by " | ".
            if (html != null && "base64".equals(web.getLastLoadData().encoding)) html = new String(Base64.decode(html, 0));
            s.append(html == null ? "page " + web.getLastLoadedUrl()
                    : "\"" + Html.fromHtml(html, 0).toString().trim().replaceAll("\\s*\n\\s*", " | ") + "\"");
        } else if (v instanceof AdapterView) {
            s.append("list of ").append(((AdapterView<?>) v).getCount());
        } else if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            s.append("progress ").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        } else if (name(v) == null || !(v.isClickable() || v instanceof ImageView)) {
            return null;
        }
        String icon = icon(v);
        if (icon != null) s.append(" <").append(icon).append('>');
        if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        if (v.isSelected()) s.append(" [selected]");
        if (!v.isEnabled()) s.append(" [disabled]");
        // trim drops the leading space left when only markers were added.
        return s.toString().trim();
    }

    /** The name of the picture a view shows: its image, its first compound drawable, else its background. */
    private static String icon(View v) {
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        // Takes the first non-null of the four compound drawables (left, top, right, bottom) when
        // no image was found.
        if (v instanceof TextView) for (Drawable c : ((TextView) v).getCompoundDrawables()) if (d == null) d = c;
        // Text views never fall back to their background.
        if (d == null && !(v instanceof TextView)) d = v.getBackground();
        // The shadow records the resource a drawable was loaded from; a value of 0 or less counts
        // as none.
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        try {
            return res <= 0 ? null : v.getResources().getResourceEntryName(res);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
