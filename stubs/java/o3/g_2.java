// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public interface g_2 {
    q_2 a(Object result) throws Exception;
}
