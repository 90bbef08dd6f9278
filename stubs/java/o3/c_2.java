// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package o3;

public interface c_2 {
}
