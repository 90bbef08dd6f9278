// Stand-in for a transport-runtime type: holds what work initialization needs (ServiceFactory kind 1).
package app.scheduling;

import app.store.EventStore;
import app.sync.SyncGuard;

import java.util.concurrent.Executor;

public class WorkInitializer {
    public final Executor executor;
    public final EventStore store;
    public final WorkScheduler scheduler;
    public final SyncGuard guard;

    public WorkInitializer(Executor executor, EventStore store, WorkScheduler scheduler, SyncGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
