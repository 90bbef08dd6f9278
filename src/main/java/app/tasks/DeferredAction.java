/*
 * Deferred call on a TargetController. Kind 0 runs apply(false); any other kind runs perform().
 */
package app.tasks;

public final class DeferredAction implements Runnable {

    public final int kind;
    public final TargetController target;

    public DeferredAction(TargetController target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // region Runnable
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                target.apply(false);
                return;
            default:
                target.perform();
                return;
        }
    }
    //endregion
}
