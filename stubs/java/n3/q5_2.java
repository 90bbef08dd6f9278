// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class q5_2 extends j5_2 {
    public boolean c() {
        return false;
    }

    public boolean d() {
        return false;
    }
}
