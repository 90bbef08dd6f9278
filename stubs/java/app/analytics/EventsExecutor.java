// Stand-in for an analytics library type: the events executor and the cores registered with it.
package app.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

public class EventsExecutor {
    public final ScheduledExecutorService executor;
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public EventsExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
