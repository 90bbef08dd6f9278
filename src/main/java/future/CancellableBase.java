/*
 * Tracks a one-shot outcome, done or cancelled, under this object's lock, and passes cancellation
 * on to an optional delegate while the outcome is still pending. Whichever of markDone and cancel
 * runs first wins. After that, markDone returns false, and cancel returns false if the object is
 * done or true if it is cancelled.
 */
package future;

public class CancellableBase implements Cancellable {
    public boolean cancelled;
    public Cancellable delegate;
    public boolean done;

    static {
        new PresetFuture(0);
        new PresetFuture(1);
    }

    public void onCancelled() {
    }

    public final boolean isDone() {
        return this.done;
    }

    /**
     * The interrupt flag of Future.cancel is ignored.
     */
    public boolean cancel(boolean z) {
        return cancel();
    }

    public boolean markDone() {
        synchronized (this) {
            if (this.cancelled) {
                return false;
            }
            if (this.done) {
                return false;
            }
            this.done = true;
            // The delegate is released once done, so a later cancel can no longer reach it.
            this.delegate = null;
            return true;
        }
    }

    @Override
    public boolean cancel() {
        Cancellable cancellable;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            if (this.cancelled) {
                return true;
            }
            this.cancelled = true;
            cancellable = this.delegate;
            this.delegate = null;
        }
        // The delegate's cancel and onCancelled both run after this object's lock is released.
        if (cancellable != null) {
            cancellable.cancel();
        }
        onCancelled();
        return true;
    }

    /**
     * Refused after completion, but still accepted after cancellation, since only done is checked.
     */
    public boolean setDelegate(Cancellable cancellable) {
        synchronized (this) {
            if (this.done) {
                return false;
            }
            this.delegate = cancellable;
            return true;
        }
    }

    @Override
    public final boolean isCancelled() {
        boolean z;
        synchronized (this) {
            if (!this.cancelled) {
                Cancellable cancellable = this.delegate;
                if (cancellable == null || !cancellable.isCancelled()) {
                    z = false;
                } else {
                    z = true;
                }
            } else {
                z = true;
            }
        }
        return z;
    }
}
