// Stand-in for the library's static preconditions: what ServiceAdapter, ListenerRegistry and
// AppMeasurementImpl call.
package common;

public class ParcelWriter {
    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException("null reference");
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return requireNonNull(value);
    }
}
