// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class e_2 {
    public String a;
    public final Holder d = new Holder();

    public static final class Holder {
        public Object value;

        public Object b() {
            return value;
        }
    }
}
