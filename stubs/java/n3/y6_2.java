// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class y6_2 {
    public final j7_2 a;
    public final m4_2 g = new m4_2();

    public y6_2(j7_2 a) {
        this.a = a;
    }

    public void n() {
    }
}
