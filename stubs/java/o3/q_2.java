// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

import java.util.ArrayList;

public class q_2 extends h_2 {
    public boolean d;
    public Exception error;
    public Object result;
    public final Listeners b = new Listeners();

    public static final class Listeners {
        public final ArrayList<n_2> items = new ArrayList<>();

        public void d(n_2 listener) {
            items.add(listener);
        }
    }

    @Override
    public Exception b() {
        return error;
    }

    @Override
    public Object c() {
        return result;
    }

    public void g(Exception error) {
        this.error = error;
    }

    public void h(Object result) {
        this.result = result;
    }

    public void i() {
        d = true;
    }

    public void k() {
    }
}
