// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class m4_2 {
    public long value;

    public long b() {
        return value;
    }

    public void c(long value) {
        this.value = value;
    }
}
