// Stand-in for a coroutine library type: the members TaskRunnable's library cases call.
package v8;

public class b_2 {
    public x7.e_2 a;
}
