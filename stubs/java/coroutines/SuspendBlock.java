// Stand-in for the coroutine library's suspend lambda: runs with a continuation; may return the
// suspend marker and resume it later.
package coroutines;

public interface SuspendBlock {
    Object invoke(Object scope, Continuation<Object> completion);
}
