// Stand-in for the coroutine library's executor-backed dispatcher base (superclass of IoDispatcher).
package app.coroutines;

public abstract class QueueDispatcher extends BaseDispatcher {
}
