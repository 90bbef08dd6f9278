// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class n_2 {
    public long c;

    public void c() {
    }
}
