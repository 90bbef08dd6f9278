// Stand-in for the measurement service task: DeferredAction kind 1 runs target.execute().
package app.analytics;

public class ServiceTask {
    public interface Target {
        void execute();
    }

    public final Target target;

    public ServiceTask(Target target) {
        this.target = target;
    }
}
