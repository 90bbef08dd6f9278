// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public abstract class h_2 {
    public abstract Exception b();

    public abstract Object c();
}
