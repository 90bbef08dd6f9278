// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public class l_2 {
    public Continuation d;
    public final q_2 e = new q_2();

    public interface Continuation {
        Object h(h_2 task) throws Exception;
    }

    public void g(Exception error) {
        e.g(error);
    }
}
