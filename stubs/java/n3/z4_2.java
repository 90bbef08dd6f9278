// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class z4_2 implements Runnable {
    public final t5_2 a;
    public final int b;

    public z4_2(t5_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
    }
}
