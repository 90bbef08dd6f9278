// Stand-in for the coroutine library's dispatcher base: runs a block in some context.
package app.coroutines;

import app.context.ContextHolder;

public abstract class BaseDispatcher {
    public abstract void dispatch(ContextHolder context, Runnable block);
}
