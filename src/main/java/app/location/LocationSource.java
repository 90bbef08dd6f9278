package app.location;

import android.app.Activity;
import android.location.Address;
import android.text.TextUtils;

import androidx.activity.result.c_2;

import app.alarm.ListenerHolder;
import app.cache.RateLimiter;
import app.devices.SessionRef;
import app.main.MainActivity2;
import app.model2.Reading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Weather location of the site: the address chosen in the configuration (METEO/ADDRESS), the
 * latest reading for it, and the listeners that show that reading.
 */
public final class LocationSource {
    public MainActivity2 owner;
    public List<ListenerHolder> listeners = new ArrayList<>();
    // Latest weather reading, null until one arrives.
    public Reading reading;
    // Lookup state shared by the sessions (set by the weather lookup).
    public Object holder;

    /** Lookup state of an activity's source: c the activity, d the sessions, e the readings cache (owner: place key to TimedRecord). */
    public static c_2 newHolder(Activity activity, LocationSource source) {
        ArrayList<SessionRef> sessions = new ArrayList<>();
        sessions.add(new SessionRef(source));
        RateLimiter cache = new RateLimiter();
        cache.owner = new HashMap();
        return new c_2(activity, sessions, cache);
    }

    /** The stored address, or null when none was chosen. */
    public final Address resolveAddress() {
        return decode(owner.statusReporter.getPreferences("METEO", true).getString("ADDRESS", ""));
    }

    public final Address getCurrentAddress() {
        return resolveAddress();
    }

    /** Gives the latest reading (null hides the weather) to every listener. */
    public final void update() {
        for (ListenerHolder listener : new ArrayList<>(listeners)) {
            listener.onResult(reading);
        }
    }

    /** Text stored under METEO/ADDRESS: latitude, longitude, postal code, locality, country. */
    public static String encode(Address address) {
        return address.getLatitude() + "\n" + address.getLongitude() + "\n" + nonNull(address.getPostalCode()) + "\n"
                + nonNull(address.getLocality()) + "\n" + nonNull(address.getCountryName());
    }

    public static Address decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split("\n", -1);
        if (parts.length < 5) {
            return null;
        }
        Address address = new Address(Locale.getDefault());
        try {
            address.setLatitude(Double.parseDouble(parts[0]));
            address.setLongitude(Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
        address.setPostalCode(parts[2]);
        address.setLocality(parts[3]);
        address.setCountryName(parts[4]);
        return address;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
