// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public class f_2 extends RuntimeException {
    public f_2(Exception cause) {
        super(cause);
    }
}
