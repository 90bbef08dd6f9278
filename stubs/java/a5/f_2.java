// Stand-in for a coroutine library type: the members TaskRunnable's library cases call.
package a5;

public class f_2 {
    public static Object i(Exception error) {
        return error;
    }
}
