// Stand-in for the coroutine scheduler's default-dispatcher base (superclass of DefaultDispatcher):
// a SchedulerDispatcher sized to the machine.
package app.parcel;

import app.scheduler.SchedulerDispatcher;

public abstract class ParcelWriter extends SchedulerDispatcher {
    public ParcelWriter() {
        super(Math.max(2, Runtime.getRuntime().availableProcessors()), 2097150, 60000000000L, "DefaultDispatcher");
    }
}
