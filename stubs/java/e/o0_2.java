// Stand-in for a tasks library type: the members TaskRunnable's library cases call.
package e;

public class o0_2 {
}
