// Stand-in for the library target that DeferredAction runs: apply(boolean) for kind 0, perform() otherwise.
package app.tasks;

public interface TargetController {
    void apply(boolean value);

    void perform();
}
