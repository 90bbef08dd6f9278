// Stand-in for the library's static null checks (Kotlin-Intrinsics-like): the members callers use.
package checks;

public class Checks {
    public static final java.util.Map<String, java.util.concurrent.ExecutorService> executors = new java.util.concurrent.ConcurrentHashMap<>();

    public static void register(String name, java.util.concurrent.ExecutorService executor) {
        executors.put(name, executor);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw sanitizeStackTrace(Checks.class.getName(), new NullPointerException());
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw sanitizeStackTrace(Checks.class.getName(), new NullPointerException(message));
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw sanitizeStackTrace(Checks.class.getName(), new NullPointerException("Parameter specified as non-null is null: " + name));
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw sanitizeStackTrace(Checks.class.getName(), new NullPointerException(expression + " must not be null"));
    }

    public static void checkNotNullValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String stringPlus(String a, Object b) {
        return a + b;
    }

    /** Drops the stack frames of the named class (and those above it) from the throwable. */
    public static <T extends Throwable> T sanitizeStackTrace(String className, T throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) last = i;
        }
        if (last >= 0) throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }

    public static void checkParam(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static boolean safeEquals(Object a, Object b) {
        return areEqual(a, b);
    }

    /** Splits text at every occurrence of the separator character (e.g. 46 for '.'). */
    public static String[] split(int separator, String text) {
        return text.split(java.util.regex.Pattern.quote(String.valueOf((char) separator)), -1);
    }
}
