// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package z;

public class n_2 {
    public String value;

    public String g() {
        return value;
    }

    public void h(String value) {
        this.value = value;
    }
}
