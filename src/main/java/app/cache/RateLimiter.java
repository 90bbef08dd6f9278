/*
 * Gathers events into a batch that is capped three ways: the D() value bucket of the first event,
 * a running a(null) total kept under maxBatchSize, and an event count kept under maxBatchCount. In
 * its other use, reset clears two preference keys and stamps a third with the current time.
 */
package app.cache;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.n3_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import measurement.AppService;
import measurement.FeatureFlags;
import measurement.SessionPrefs;

public final class RateLimiter {
    // The fields serve two roles: event batching (lists and owner) and preference keys (strings) for reset().
    public Object tag;
    /**
     * Parallel to events: holds the j passed with each accepted event, at the same index.
     */
    public Serializable timestamps;
    public Serializable events;
    public long totalSize;
    public Object owner;

    public RateLimiter(AppService appService) {
        this.owner = appService;
    }

    public final void setTag(n3_2 requestMetadata) {
        this.tag = requestMetadata;
    }

    /**
     * A false result has two meanings. Either the event was refused and not stored, or it was
     * stored and the batch has now reached maxBatchCount. For example, with a count limit of 3,
     * the third add returns false yet keeps the event.
     */
    public final boolean tryAdd(long j, e3_2 measurementEvent) {
        if (((List) this.events) == null) {
            this.events = new ArrayList();
        }
        if (((List) this.timestamps) == null) {
            this.timestamps = new ArrayList();
        }
        // Only events with equal D()/3,600,000 share a batch; for example, 7,199,999 and 3,600,000
        // both give 1.
        if (!((List) this.events).isEmpty() && ((e3_2) ((List) this.events).get(0)).D() / 1000 / 60 / 60 != measurementEvent.D() / 1000 / 60 / 60) {
            return false;
        }
        long j2 = this.totalSize + measurementEvent.a(null);
        AppService appService = (AppService) this.owner;
        appService.ensureConfig();
        int iMax = Math.max(0, ((Integer) FeatureFlags.maxBatchSize.get(null)).intValue());
        if (j2 >= iMax) {
            return false;
        }
        this.totalSize = j2;
        ((List) this.events).add(measurementEvent);
        ((List) this.timestamps).add(Long.valueOf(j));
        int size = ((List) this.events).size();
        appService.ensureConfig();
        return size < Math.max(1, ((Integer) FeatureFlags.maxBatchCount.get(null)).intValue());
    }

    /**
     * Requires owner to be a SessionPrefs and all three fields to hold key strings, or the casts
     * throw.
     */
    public final void reset() {
        SessionPrefs sessionPrefs = (SessionPrefs) this.owner;
        sessionPrefs.checkThread();
        sessionPrefs.app.clock.getClass();
        long jCurrentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editorEdit = sessionPrefs.getPreferences().edit();
        editorEdit.remove((String) this.timestamps);
        editorEdit.remove((String) this.events);
        editorEdit.putLong((String) this.tag, jCurrentTimeMillis);
        editorEdit.apply();
    }

    public RateLimiter() {}
}
