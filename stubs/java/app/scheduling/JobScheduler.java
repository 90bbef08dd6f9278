// Stand-in for a transport-runtime type: a job scheduler over the event store (ServiceFactory kind 0).
package app.scheduling;

import android.content.Context;

import app.store.EventStore;

public class JobScheduler {
    public final Context context;
    public final EventStore store;
    public final SchedulerConfig config;

    public JobScheduler(Context context, EventStore store, SchedulerConfig config) {
        this.context = context;
        this.store = store;
        this.config = config;
    }
}
