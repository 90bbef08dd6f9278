// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class j4_2 {
    public final j7_2 a;

    public j4_2(j7_2 a) {
        this.a = a;
    }
}
