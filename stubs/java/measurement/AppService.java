// Stand-in for the measurement service object: the members RateLimiter and ServiceAdapter use.
package measurement;

import app.analytics.AppDiagnostics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppService {
    public final AppDiagnostics diagnostics;
    public final Executor scheduler = Executors.newSingleThreadExecutor();
    public boolean configLoaded;

    public AppService(AppDiagnostics diagnostics) {
        this.diagnostics = diagnostics;
    }

    public void ensureConfig() {
        configLoaded = true;
    }

    public Executor getScheduler() {
        return scheduler;
    }
}
