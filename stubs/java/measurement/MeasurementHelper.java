// Stand-in for the measurement session helper: the members ServiceAdapter's session kinds use;
// logged events and properties are collected in lists.
package measurement;

import android.os.Bundle;

import app.analytics.AppDiagnostics;
import app.analytics.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeasurementHelper {
    public final AppDiagnostics app;
    public final SessionPrefs prefs;
    public final Events events = new Events();

    public MeasurementHelper(AppDiagnostics app, SessionPrefs prefs) {
        this.app = app;
        this.prefs = prefs;
    }

    public void checkThread() {
        prefs.checkThread();
    }

    public void checkInitialized() {
        if (app == null || prefs == null) throw new IllegalStateException("Not initialized");
    }

    public SessionPrefs getPrefs() {
        return prefs;
    }

    public Logger getLogger() {
        return app.logger;
    }

    public Events getEvents() {
        return events;
    }

    public static final class Events {
        public final List<Object[]> logged = new ArrayList<>();
        public final List<Object[]> properties = new ArrayList<>();

        public void setProperty(String origin, String name, Object value, long timeMillis) {
            properties.add(new Object[]{origin, name, value, timeMillis});
        }

        public void logEvent(String origin, String name, Bundle params, long timeMillis) {
            logged.add(new Object[]{origin, name, params, timeMillis});
        }
    }
}
