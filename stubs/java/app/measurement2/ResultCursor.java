// Stand-in for the ads-measurement calls this client doesn't support: each one fails.
package app.measurement2;

public class ResultCursor {
    public static void failFirst() {
        throw new UnsupportedOperationException("deleteRegistrations is not supported");
    }

    public static void failSecond() {
        throw new UnsupportedOperationException("registerWebSource is not supported");
    }

    public static void failThird() {
        throw new UnsupportedOperationException("registerWebTrigger is not supported");
    }
}
