// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public class j_2 {
    public static final e.o0_2 b = new e.o0_2();
}
