/*
 * Background work that supplies a location-based reading to a source's listeners. A reading
 * already on the source is reposted to each listener on its UI thread. Otherwise the source's
 * address is resolved, and a cached measurement for that spot is reused while still valid and
 * delivered to every registered session. If there is no such measurement, the lookup is handed on
 * to the holder.
 */
package app.devices;

import android.location.Address;
import android.os.AsyncTask;

import androidx.activity.result.c_2;
import app.alarm.ListenerHolder;
import app.cache.Measurement;
import app.cache.RateLimiter;
import app.cache.TimedRecord;
import app.location.LocationSource;
import app.model2.Reading;
import app.tasks.TaskRunnable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LocationLookupTask extends AsyncTask {
    public final LocationSource session;

    public LocationLookupTask(LocationSource session) {
        this.session = session;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        LocationSource locationSource = this.session;
        if (locationSource.reading != null) {
            for (ListenerHolder listenerHolder : locationSource.listeners) {
                Reading reading = locationSource.reading;
                listenerHolder.owner.context.runOnUiThread(new TaskRunnable(listenerHolder, 6, reading));
            }
        } else {
            Address resolveAddress = locationSource.resolveAddress();
            if (resolveAddress != null) {
                c_2 multiPurposeHolder = (c_2) locationSource.holder;
                double longitude = resolveAddress.getLongitude();
                double latitude = resolveAddress.getLatitude();
                RateLimiter rateLimiter = (RateLimiter) multiPurposeHolder.e;
                String.format("generate Id (%f, %f) ==> %s", new Object[]{Double.valueOf(longitude), Double.valueOf(latitude), String.format("%.3f/%.3f", new Object[]{Double.valueOf(longitude), Double.valueOf(latitude)})});
                // The key rounds longitude and latitude to three decimals in the default locale,
                // so nearby points share a record; for example, 1.23456 and 4.56789 give
                // "1.235/4.568".
                String format = String.format("%.3f/%.3f", new Object[]{Double.valueOf(longitude), Double.valueOf(latitude)});
                TimedRecord timedRecord = (TimedRecord) ((HashMap) rateLimiter.owner).get(format);
                Objects.toString(timedRecord);
                Measurement measurement = null;
                // A record counts only while its timestamp is still in the future; an expired or
                // missing record leaves measurement null.
                if (timedRecord != null && timedRecord.timestamp.after(new Date())) {
                    timedRecord.toString();
                    measurement = timedRecord.measurement;
                }
                if (measurement != null) {
                    deliver((List<SessionRef>) multiPurposeHolder.d, measurement);
                    return null;
                }
                try {
                    // Without a valid cached measurement, the key and address are passed to the
                    // holder; a RuntimeException there is printed and the task still returns null.
                    multiPurposeHolder.y(format, resolveAddress);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Fills the reading of every registered session, each with the locality of its own resolved
     * address.
     */
    public static void deliver(List<SessionRef> sessions, Measurement measurement) {
        for (SessionRef sessionRef : sessions) {
            Reading reading2 = new Reading();
            LocationSource locationSource2 = sessionRef.session;
            // Each session resolves its own address for the locality; only weight and count come
            // from the shared measurement.
            reading2.locality = locationSource2.resolveAddress().getLocality();
            reading2.weight = measurement.weight;
            reading2.count = measurement.count;
            // Storing the reading on the source lets a later run of this task repost it without
            // another lookup.
            locationSource2.reading = reading2;
            for (ListenerHolder listenerHolder2 : locationSource2.listeners) {
                listenerHolder2.owner.context.runOnUiThread(new TaskRunnable(listenerHolder2, 6, reading2));
            }
        }
    }
}
