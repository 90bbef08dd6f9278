// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class a4_2 extends j5_2 {
    public a4_2(a5_2 a) {
        super(a);
    }

    public void r() {
    }
}
