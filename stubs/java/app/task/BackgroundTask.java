// Stand-in for a crash-reporting kit init task: the cancelled flag and status InitHandler reads and sets.
package app.task;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public int status;
}
