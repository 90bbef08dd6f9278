// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class b5_2 {
    public j7_2 a;
}
