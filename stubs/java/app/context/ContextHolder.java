// Stand-in for the coroutine library's context type: only passed to dispatch(ContextHolder, Runnable).
package app.context;

public interface ContextHolder {
}
