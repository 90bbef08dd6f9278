// Stand-in for a compat library type: the members TaskRunnable's library cases call.
package f4;

public class k1_2 {
    public static void p(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void q(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
