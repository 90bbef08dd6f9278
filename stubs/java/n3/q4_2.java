// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class q4_2 {
}
