// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class k6_2 {
    public final j7_2 a;

    public k6_2(j7_2 a) {
        this.a = a;
    }

    public void n() {
    }
}
