// Stand-in for the measurement feature flags: the static flags RateLimiter and ServiceAdapter read;
// each flag returns its value (set or default).
package measurement;

public class FeatureFlags {
    public static final Flag maxBatchSize = new Flag(65536);
    public static final Flag maxBatchCount = new Flag(1000);
    public static final Flag backgroundFlag = new Flag(Boolean.TRUE);
    public static final Flag referrerFlag = new Flag(Boolean.TRUE);
    public static final Flag sessionResetFlag = new Flag(Boolean.FALSE);

    public static final class Flag {
        public final Object defaultValue;
        public volatile Object value;

        public Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object get(Object scope) {
            Object v = value;
            return v != null ? v : defaultValue;
        }
    }
}
