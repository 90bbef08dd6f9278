// Stand-in for a compat library type: the members TaskRunnable's library cases call.
package g3;

public class a_2 {
    public static boolean y() {
        return false;
    }
}
