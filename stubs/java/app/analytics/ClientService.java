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
