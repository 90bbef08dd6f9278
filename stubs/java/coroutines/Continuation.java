// Stand-in for the coroutine library's continuation: resumed with a value or a Throwable.
package coroutines;

public interface Continuation<T> {
    void resumeWith(Object result);
}
