// Stand-in for the measurement client service (also imported as measurement.ClientService): the
// members DeferredAction and ServiceAdapter use; logged events are collected in a list.
package app.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ClientService {
    public final AppDiagnostics diagnostics;
    public final AppDiagnostics app;
    public final List<Object[]> events = new ArrayList<>();
    public boolean collectionApplied;
    public final Host host = new Host();
    public final java.util.Set<Object> onEventListeners = new java.util.concurrent.CopyOnWriteArraySet<>();
    public final java.util.concurrent.atomic.AtomicReference<String> storedId = new java.util.concurrent.atomic.AtomicReference<>();
    public final List<Object> conditionalProperties = new ArrayList<>();
    public final List<Object> userProperties = new ArrayList<>();
    public final List<Object[]> properties = new ArrayList<>();
    public boolean initialized;

    public static final class Host {
        public final Object clock = new Object();
        public analytics.EntryTracker entryTracker = new analytics.EntryTracker();
        public analytics.Worker worker = new analytics.Worker();
    }

    public analytics.Worker scheduler() {
        return host.worker;
    }

    public Logger logger() {
        return diagnostics.logger;
    }

    public void ensureInitialized() {
        initialized = true;
    }

    public void setProperties(Bundle bundle, long timeMillis) {
        properties.add(new Object[]{bundle, timeMillis});
    }

    public void postEvent(String origin, String name, Bundle params) {
        logEvent(origin, name, params, true, true, System.currentTimeMillis());
    }

    public ClientService(AppDiagnostics diagnostics) {
        this.diagnostics = diagnostics;
        this.app = diagnostics;
    }

    public void applyCollectionState() {
        collectionApplied = diagnostics.isCollectionEnabled();
    }

    public void logEvent(String origin, String name, Bundle params, boolean fromApp, boolean checkRules, long timeMillis) {
        events.add(new Object[]{origin, name, params, fromApp, checkRules, timeMillis});
    }
}
