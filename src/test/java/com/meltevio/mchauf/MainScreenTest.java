/*
 * Exercises the main screen reached from the demo login. It covers page switching by toolbar taps,
 * drags across the toolbar and swipes on the ViewPager, and the order of the back key: an open
 * panel closes first, then the quit question appears. It also checks the shutdown, which sends a
 * RELEASE service intent and empties DeviceStoreRegistry, and the startup retry for the gateway.
 * All gestures share one static clock, so event times keep rising across calls. The static store
 * registry is cleared after every test.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meltevio.mchauf.ui.fragment.ToolbarFragment;
import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import app.gateway.DeviceAdapter;
import app.gateway.DeviceStoreRegistry;
import app.mesh.SimulatedMeshHub;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Tab view ids in page order (0 general, 1 heating, 2 configuration), matching the pager
     * indexes that assertShows compares.
     */
    private static final int[] TABS = {R.id.tab_general, R.id.tab_chauffage, R.id.tab_configuration};

    @After
    public void forgetStores() {
        // The registry is static, so a hub left there by one test would be found by the next.
        DeviceStoreRegistry.stores.clear();
    }

    private static ToolbarFragment toolbar(MainActivity main) {
        return (ToolbarFragment) ((ViewPager) main.findViewById(R.id.pager)).b2.get(0);
    }

    private static void assertShows(MainActivity main, int page) {
        // A page counts as shown only if the pager is on it, its tab alone is selected, and its
        // fragment alone is user-visible with a shown root view; every other index must be false
        // on all three checks.
        ToolbarFragment toolbar = toolbar(main);
        assertEquals(page, toolbar.pager.getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("tab " + i, i == page, main.findViewById(TABS[i]).isSelected());
            assertEquals("page " + i, i == page, toolbar.buttons.get(i).fragment.userVisible);
            assertEquals("page " + i, i == page, toolbar.buttons.get(i).fragment.rootView.isShown());
        }
    }

    /**
     * Shared event time for touch; it only grows, so each gesture's events always come later than
     * the previous gesture's, even across tests.
     */
    private static long time = 1000;

    private static void touch(View view, int action, float x, float y) {
        // Each event is 20 ms after the last one, so a swipe with ms 0 spans 40 ms from down to
        // up.
        time += 20;
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void swipe(View view, float x, float y, float dx, long ms) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        time += ms;
        // The move reaches 90% of dx and the up the full dx. With dx 300 and ms 0 that is 270 px
        // in 20 ms, a fast fling; with ms 10000 the same drag is slow.
        touch(view, MotionEvent.ACTION_MOVE, x + dx * 0.9f, y);
        time += ms;
        touch(view, MotionEvent.ACTION_UP, x + dx, y);
        DemoApp.idle(500);
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DemoApp.idle(500);
    }

    @Test
    public void toolbarButtonsSwitchPages() {
        MainActivity main = DemoApp.start();
        assertTrue(toolbar(main).buttons.get(1).fragment instanceof ChauffageFragment);
        View heating = toolbar(main).buttons.get(1).fragment.rootView;
        // Visits every page, including a return to page 1 from page 0, checking after each click
        // that only the chosen page is shown.
        for (int page : new int[] {1, 2, 0, 1}) {
            main.findViewById(TABS[page]).performClick();
            DemoApp.idle(500);
            assertShows(main, page);
        }
        // the pages are kept: switching does not rebuild them
        assertSame(heating, toolbar(main).buttons.get(1).fragment.rootView);
    }

    @Test
    public void dragAcrossTheToolbarAndSwipeSwitchPages() {
        MainActivity main = DemoApp.start();
        View general = main.findViewById(R.id.tab_general);
        float y = general.getHeight() / 2f;
        touch(general, MotionEvent.ACTION_DOWN, general.getWidth() / 2f, y);
        // A 3 px move over the general tab must not change the page.
        touch(general, MotionEvent.ACTION_MOVE, general.getWidth() / 2f + 3, y);
        assertEquals(0, toolbar(main).pager.getCurrentItem());
        // Touch coordinates are relative to the general tab, so the configuration tab's left edge
        // minus the general tab's left, plus 5 px, lands just inside the configuration tab;
        // lifting there selects page 2.
        float right = main.findViewById(R.id.tab_configuration).getLeft() - general.getLeft() + 5;
        touch(general, MotionEvent.ACTION_MOVE, right, y);
        touch(general, MotionEvent.ACTION_UP, right, y);
        DemoApp.idle(500);
        assertShows(main, 2);
        // a finger off the toolbar changes nothing
        touch(general, MotionEvent.ACTION_MOVE, general.getWidth() / 2f, -500);
        assertShows(main, 2);

        View pager = main.findViewById(R.id.pager);
        float w = pager.getWidth(), y0 = pager.getHeight() / 2f;
        // From page 2, a rightward fling of 300 px goes back to page 1.
        swipe(pager, w / 2, y0, 300, 0);
        assertShows(main, 1);
        // a short fling that starts and ends on a room tile turns the page and opens no panel
        View tile = ((ViewGroup) main.findViewById(R.id.zone_boutons)).getChildAt(0);
        int[] at = new int[2], origin = new int[2];
        tile.getLocationInWindow(at);
        pager.getLocationInWindow(origin);
        // Subtracting the pager's window position turns the tile's position into pager
        // coordinates. The fling starts at 70% of the tile's width and moves left by 40%, so it
        // ends at 30%, still on the tile.
        swipe(pager, at[0] - origin[0] + tile.getWidth() * 0.7f, at[1] - origin[1] + tile.getHeight() / 2f, -tile.getWidth() * 0.4f, 0);
        assertShows(main, 2);
        assertEquals(0, main.H.getFragmentManager().C());
        // Page 2 is the last page, so a further leftward fling keeps it there.
        swipe(pager, w / 2, y0, -300, 0);
        assertShows(main, 2);
        // slow drags: past half the width turns the page, a shorter one does not
        swipe(pager, w * 0.6f, y0, -w * 0.3f, 10000);
        assertShows(main, 2);
        swipe(pager, w * 0.1f, y0, w * 0.8f, 10000);
        assertShows(main, 1);
    }

    @Test
    public void backOnAnEmptyStackAsksBeforeQuitting() {
        SplashActivity splash = DemoApp.login();
        splash.findViewById(R.id.btn_demo).performClick();
        DemoApp.idle(100);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        DemoApp.idle(6000);
        MainActivity main = controller.get();
        // The hub is fetched before quitting because shutdown empties the registry; its groups are
        // checked afterwards.
        SimulatedMeshHub hub = (SimulatedMeshHub) DeviceStoreRegistry.stores.get("meltevio-");

        back(main);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.message_quitter), shadowOf(dialog).getMessage().toString());
        // The negative answer keeps the screen open; on the second back, the positive button reads
        // validate and finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DemoApp.idle(100);
        assertFalse(main.isFinishing());

        back(main);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.validate), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(100);
        assertTrue(main.isFinishing());
        // The activity is destroyed and ten seconds pass before checking for the RELEASE intent
        // and the emptied registry and hub groups.
        controller.pause().stop().destroy();
        DemoApp.idle(10000);
        assertRelease(main);
        assertTrue(DeviceStoreRegistry.stores.isEmpty() && hub.groups.isEmpty());
    }

    // The demo hub's periodic refresh may come before the main screen has loaded its devices.
    @Test
    public void demoRefreshBeforeTheDevicesLoad() {
        DeviceStoreRegistry.stores.clear();
        SplashActivity splash = DemoApp.login();
        splash.findViewById(R.id.btn_demo).performClick();
        // The six seconds between the demo click and building the screen let the hub's refresh
        // come first; the screen must still end with six room tiles.
        DemoApp.idle(6000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        DemoApp.idle(6000);
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.zone_boutons)).getChildCount());
    }

    @Test
    public void backClosesAnOpenPanelFirst() {
        MainActivity main = DemoApp.start();
        FragmentManager fm = main.H.getFragmentManager();
        main.findViewById(R.id.tab_chauffage).performClick();
        DemoApp.idle(1000);
        ViewGroup tiles = main.findViewById(R.id.zone_boutons);
        ViewGroup panel = main.findViewById(R.id.commande_chauffage);
        // A tile click opens the panel: one child in commande_chauffage and the grayed overlay
        // visible.
        tiles.getChildAt(0).performClick();
        assertEquals(1, fm.C());
        assertEquals(View.VISIBLE, main.findViewById(R.id.grayed).getVisibility());
        assertEquals(1, panel.getChildCount());
        // Kept to prove later that the second back asked no quit question: the latest dialog must
        // still be this one.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        back(main);
        assertEquals(0, fm.C());
        assertEquals(0, panel.getChildCount());
        // the back-stack listener hid the overlay and let go of the room: another tile opens
        assertFalse(main.findViewById(R.id.grayed).isShown());
        tiles.getChildAt(1).performClick();
        assertEquals(1, panel.getChildCount());
        back(main);
        assertEquals(0, fm.C());
        assertSame("no quit question", before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    private static void assertRelease(MainActivity main) {
        Intent sent, release = null;
        // Every started service intent is drained and the last RELEASE one is kept, so other
        // services started alongside cannot hide it.
        while ((sent = shadowOf(main).getNextStartedService()) != null) {
            if ("com.meltevio.mchauf.RELEASE".equals(sent.getAction())) release = sent;
        }
        assertTrue("no RELEASE intent", release != null);
    }

    @Test
    public void aStoreThatFailsClosesTheScreen() {
        MainActivity main = DemoApp.start();
        DeviceAdapter hub = (DeviceAdapter) DeviceStoreRegistry.stores.get("meltevio-");
        // the connection is lost: every remote call of the store fails
        DeviceStoreRegistry.stores.put("meltevio-", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceAdapter.class}, (p, m, args) -> {
                    // Only methods that declare exceptions fail, with RemoteException; all others
                    // still reach the real hub.
                    if (m.getExceptionTypes().length > 0) throw new RemoteException("lost");
                    return m.invoke(hub, args);
                }));
        main.findViewById(R.id.button_off).performClick();
        DemoApp.idle(10000);

        String text = main.getString(R.string.error_connexion2);
        assertTrue(main.isFinishing());
        // The same error_connexion2 text must appear in a toast and in a notification whose
        // channel exists.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(nm.getNotificationChannel(n.getChannelId()) != null);
        assertRelease(main);
        assertTrue(DeviceStoreRegistry.stores.isEmpty());
    }

    @Test
    public void startUpTaskWaitsOnceForTheGatewayThenStops() {
        MainActivity main = DemoApp.start();
        // 2 s after start the demo has no gateway yet: one retry is planned
        assertTrue(main.sessionState.retryPending);
        // Within five seconds the planned retry has run and none is pending. Ten seconds later
        // there is still none, the screen is still open and no service has been started.
        DemoApp.idle(5000);
        assertFalse(main.sessionState.retryPending);
        DemoApp.idle(10000);
        assertFalse(main.sessionState.retryPending);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedService());
    }
}
