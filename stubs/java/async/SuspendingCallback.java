// Stand-in for the coroutine library's cancellable continuation: holds the result; a caller that
// already returned the suspend marker gets it through its continuation.
package async;

import coroutines.Continuation;

import intrinsics.SuspendMarkers;

public class SuspendingCallback {
    public final int mode;
    public final Continuation delegate;
    Object result = SuspendMarkers.COROUTINE_SUSPENDED;
    boolean started;
    boolean suspended;

    public SuspendingCallback(int mode, Continuation delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    public void start() {
        started = true;
    }

    /** The result if it already came, else the suspend marker (the delegate is resumed later). */
    public synchronized Object awaitResult() {
        if (result == SuspendMarkers.COROUTINE_SUSPENDED) suspended = true;
        return result;
    }

    /** Takes a value or a Throwable. */
    public void resume(Object value) {
        boolean later;
        synchronized (this) {
            result = value;
            later = suspended;
        }
        if (later && delegate != null) delegate.resumeWith(value);
    }
}
