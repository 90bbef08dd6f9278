// Stand-in for the coroutine library's deferred value: the completed value.
package coroutines;

public interface DeferredResult {
    Object getCompleted();
}
