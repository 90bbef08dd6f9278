// Stand-in for a compat library type: the members TaskRunnable's library cases call.
package q;

public class g_2 {
    public static final Object a = new Object();
}
