// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class o6_2 extends j5_2 {
    public x3_2 d;
    public final ArrayList<Runnable> queue = new ArrayList<>();

    public o6_2(a5_2 a) {
        super(a);
    }

    public p7_2 B(boolean remote) {
        return new p7_2();
    }

    public void p(Runnable task) {
        queue.add(task);
    }

    public void q(AtomicReference<?> result) {
    }

    public void t(boolean remote) {
    }

    public void u() {
    }

    public void v() {
    }

    public void z() {
    }
}
