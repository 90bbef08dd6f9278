/*
 * Cancellable created already finished: argument 1 cancels it, and any other value completes it.
 */
package future;

public final class PresetFuture extends CancellableBase {
    public PresetFuture(int i) {
        if (i != 1) {
            markDone();
        } else {
            cancel();
        }
    }
}
