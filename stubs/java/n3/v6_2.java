// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class v6_2 {
    public o6_2 c;
}
