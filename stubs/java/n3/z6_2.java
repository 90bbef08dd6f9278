// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class z6_2 extends j5_2 {
    public final Session e = new Session();

    public static final class Session {
        public void v() {
        }
    }
}
