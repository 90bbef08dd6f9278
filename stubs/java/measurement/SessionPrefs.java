// Stand-in for the measurement session preferences: the members RateLimiter and ServiceAdapter use,
// each value kept in the given SharedPreferences.
package measurement;

import android.content.SharedPreferences;
import android.os.Looper;

import app.analytics.AppDiagnostics;

public class SessionPrefs {
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
    public final AppDiagnostics app;
    public final SharedPreferences preferences;
    public final BoolPref newSession = new BoolPref("start_new_session");
    public final LongPref lastActivity = new LongPref("last_pause_time");
    public final LongPref sessionId = new LongPref("session_id");
    public final StringPref referrer = new StringPref("referrer");

    public SessionPrefs(AppDiagnostics app, SharedPreferences preferences) {
        this.app = app;
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Called on the main thread");
    }

    public boolean isSessionExpired(long now) {
        return now - lastActivity.get() > SESSION_TIMEOUT_MS;
    }

    public final class BoolPref {
        final String key;
        BoolPref(String key) { this.key = key; }
        public boolean get() { return preferences.getBoolean(key, true); }
        public void set(boolean v) { preferences.edit().putBoolean(key, v).apply(); }
    }

    public final class LongPref {
        final String key;
        LongPref(String key) { this.key = key; }
        public long get() { return preferences.getLong(key, 0L); }
        public void set(long v) { preferences.edit().putLong(key, v).apply(); }
    }

    public final class StringPref {
        final String key;
        StringPref(String key) { this.key = key; }
        public String get() { return preferences.getString(key, null); }
        public void set(String v) { preferences.edit().putString(key, v).apply(); }
    }
}
