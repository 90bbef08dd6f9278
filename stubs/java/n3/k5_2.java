// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class k5_2 extends j5_2 {
    public void c() {
    }

    public u4_2 e() {
        return a.j;
    }
}
