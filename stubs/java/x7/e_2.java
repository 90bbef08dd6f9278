// Stand-in for a coroutine library type: the members TaskRunnable's library cases call.
package x7;

public interface e_2 {
    void h(Object value);

    void m(Object cause);
}
