// Stand-in for the measurement hub (also imported as measurement.AppDiagnostics): data-collection
// flags, logger, clock, config and upload recorder that DeferredAction and ServiceAdapter read.
package app.analytics;

import app.cache.RateLimiter;

import measurement.FeatureFlags;

public class AppDiagnostics {
    public final Logger logger = new Logger();
    public final Object clock = new Object();
    public Boolean collectionDefault;
    public Boolean collectionEnabled;
    public final Config config = new Config();
    public RateLimiter recorder;
    public boolean ready = true;
    public ClientService clientService;
    public analytics.MeasurementUtils utils = new analytics.MeasurementUtils();
    public final analytics.TimingTracker timingTracker = new analytics.TimingTracker();

    public analytics.TimingTracker timingTracker() {
        return timingTracker;
    }

    public static void requireService(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void requireUtils(Object component) {
        requireService(component);
    }

    public static void requireWorker(Object component) {
        requireService(component);
    }

    public RateLimiter getRecorder() {
        return recorder;
    }

    public boolean isReady() {
        return ready;
    }

    /** An explicit setting wins; otherwise the default, which counts as on when unset. */
    public boolean isCollectionEnabled() {
        if (collectionEnabled != null) return collectionEnabled;
        return collectionDefault == null || collectionDefault;
    }

    public static void ensureInitialized(Logger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public static void checkInitialized(Logger logger) {
        ensureInitialized(logger);
    }

    public static final class Config {
        public boolean isEnabled(Object scope, FeatureFlags.Flag flag) {
            return Boolean.TRUE.equals(flag.get(scope));
        }
    }
}
