// Stand-in for the coroutine library's debug-string helpers: the members callers use.
package app.coroutines;

public final class ScopesKt {
    private ScopesKt() {
    }

    /** A scope over the given context: the context itself (an Executor runs the scope's blocks). */
    public static Object scopeFor(Object context) {
        return context;
    }

    public static String hexAddress(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
