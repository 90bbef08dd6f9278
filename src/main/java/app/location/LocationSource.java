package app.location;

import android.app.Activity;
import android.location.Address;
import android.text.TextUtils;

import androidx.activity.result.c_2;

import app.alarm.ListenerHolder;
import app.cache.Measurement;
import app.cache.RateLimiter;
import app.cache.TimedRecord;
import app.devices.LocationLookupTask;
import app.devices.SessionRef;
import app.main.MainActivity2;
import app.model2.Reading;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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

    /**
     * Gives the listeners the latest reading, or looks one up for the stored address (from the
     * cache, which starts from WEATHER_CACHE/CACHE_DATA, else from the weather server).
     */
    public final void update() {
        HashMap<String, TimedRecord> cache = (HashMap<String, TimedRecord>) ((RateLimiter) ((c_2) holder).e).owner;
        if (cache.isEmpty()) {
            for (String line : owner.getSharedPreferences("WEATHER_CACHE", 0).getStringSet("CACHE_DATA", new HashSet<>())) {
                String[] fields = line.split("#");
                TimedRecord record = new TimedRecord();
                record.name = fields[0];
                record.timestamp = new Date(Long.parseLong(fields[1]));
                record.measurement = new Measurement();
                record.measurement.weight = Float.parseFloat(fields[2]);
                record.measurement.count = Integer.parseInt(fields[3]);
                cache.put(record.name, record);
            }
        }
        new LocationLookupTask(this).execute();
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
