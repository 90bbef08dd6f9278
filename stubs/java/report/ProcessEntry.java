// Stand-in for the crash-reporting process entry that ProcessLister builds.
package report;

public class ProcessEntry {
    public final String processName;
    public final int pid, importance;
    public final boolean isDefaultProcess;

    public ProcessEntry(String processName, int pid, int importance, boolean isDefaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.isDefaultProcess = isDefaultProcess;
    }
}
