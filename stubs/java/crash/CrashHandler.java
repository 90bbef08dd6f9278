// Stand-in for the crash-reporting uncaught-exception handler: ServiceAdapter submits its report
// task to the executor.
package crash;

public class CrashHandler {
    public final tasks.TaskExecutor executor = new tasks.TaskExecutor();
}
