// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public class n_2 {
    public final e.o0_2 a;
    public final Object d = new Object();
    public Object e;
    public Exception error;
    public boolean cancelled;

    public n_2(e.o0_2 a, Object e) {
        this.a = a;
        this.e = e;
    }

    public void c() {
        cancelled = true;
    }

    public void g(Exception error) {
        this.error = error;
    }
}
