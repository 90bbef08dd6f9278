/*
 * Tests the weather feature against local servers. Each test starts a weather server and a gateway
 * box, points the site's weather setting at the server, then drives the app through the GatewayApp
 * and DemoApp helpers. search opens the search dialog, fills its custom field and confirms.
 * awaitReading polls the message queue for the reading of the background lookup, then idles the
 * looper. The assertions check the shown location, the toolbar's town, temperature and icon, and
 * the server's request count, which shows a second login within the cache lifetime reuses the
 * reading.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import hosts.GatewayStandIn;
import hosts.TownGeocoder;
import hosts.WeatherServer;

/** The weather location (configuration) and the outdoor weather on the heating toolbar, logged in to the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TownGeocoder.class)
public class WeatherTest {
    private WeatherServer server;
    private GatewayStandIn box;
    private MainActivity main;

    @Before
    public void startServers() throws Exception {
        server = new WeatherServer();
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
        // Committed before any login, so the app reads the server's address from the site's
        // settings.
        RuntimeEnvironment.getApplication().getSharedPreferences(GatewayApp.SITE + "_CONNECTION", 0).edit()
                .putString("WEATHER_SERVER_ADDRESS", server.address()).commit();
    }

    @After
    public void stopServers() {
        server.stop();
        box.stop();
    }

    /** Logged in to the stand-in gateway, whose token opens the configuration: the weather section. */
    private View weatherSection() throws InterruptedException {
        main = GatewayApp.login();
        // The box's site token, as text, opens the configuration on the weather menu entry.
        View page = GatewayApp.configuration(main, String.valueOf(box.site.token), R.id.menu_meteo);
        DemoApp.idle(1500);
        return page;
    }

    private static void search(View page, String place) {
        page.findViewById(R.id.btn_search).performClick();
        DemoApp.idle(500);
        // The latest alert dialog is the search dialog just opened; its input is the first child
        // of its custom frame.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(place);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(500);
    }

    /** The lookup runs as a background task: waits for its reading, then lets it reach the screen. */
    private static void awaitReading(MainActivity main) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds, then idles the looper whether or not
        // a reading arrived.
        for (int i = 0; i < 200 && main.messageQueue.reading == null; i++) {
            Thread.sleep(25);
        }
        DemoApp.idle(500);
    }

    /** The heating page's toolbar: icon, temperature and town. */
    private static View toolbar(MainActivity main) {
        main.findViewById(R.id.tab_chauffage).performClick();
        DemoApp.idle(1000);
        // The toolbar views are reached through the root view of the town label.
        return main.findViewById(R.id.menu_meteo_ville).getRootView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void setsTheWeatherLocationByTown() throws Exception {
        View page = weatherSection();
        search(page, "Lyon");
        // The expected location is the associated-location prefix followed by postcode, town and
        // country as the geocoder gives them for Lyon.
        String shown = main.getString(R.string.meteo_associated) + "69001 Lyon France";
        assertEquals(shown, text(page, R.id.meteo_city));
        assertEquals("Lyon", main.messageQueue.getCurrentAddress().getLocality());
        // An unknown town shows the not-found message and leaves the earlier location in place.
        search(page, "Atlantis");
        AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.meteo_not_found), shadowOf(said).getMessage().toString());
        assertEquals(shown, text(page, R.id.meteo_city));
    }

    @Test
    public void showsTheWeatherOnTheHeatingToolbar() throws Exception {
        search(weatherSection(), "Lyon");
        awaitReading(main);
        View bar = toolbar(main);
        assertEquals("Lyon", text(bar, R.id.menu_meteo_ville));
        // Formatted in the default locale, so the decimal separator matches the app's, e.g. "8,1"
        // in a French locale.
        assertEquals(String.format(Locale.getDefault(), "%.1f", 8.1f) + main.getString(R.string.degrees), text(bar, R.id.menu_meteo_temperature));
        assertEquals(R.drawable.meteo_pluie, shadowOf(bar.findViewById(R.id.menu_meteo_temps).getBackground()).getCreatedFromResId());
        // The search and the toolbar together made a single request.
        assertEquals(1, server.requests());
    }

    @Test
    public void laterViewWithinTheCacheLifetimeAsksNoNewRequest() throws Exception {
        search(weatherSection(), "Brest");
        awaitReading(main);
        assertEquals(1, server.requests());
        // A second login within the cache lifetime gets a reading while the server's count stays
        // at one.
        MainActivity again = GatewayApp.login();
        awaitReading(again);
        assertNotNull(again.messageQueue.reading);
        assertEquals("Brest", text(toolbar(again), R.id.menu_meteo_ville));
        assertEquals(1, server.requests());
    }
}
