// Stand-in for the core library's object helper: null-safe equality.
package a0;

public final class g_2 {
    private g_2() {
    }

    public static boolean t(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
