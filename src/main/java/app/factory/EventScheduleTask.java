/*
 * Runs one scheduling attempt for an event. The backend is looked up in the context's registry by
 * event.a, and either a failure goes to callback.b, or a new EventDispatch goes to the context's
 * scheduler and then callback.b receives null. Exceptions thrown on the way are logged and passed
 * to callback.b instead.
 */
package app.factory;

import java.util.logging.Logger;

import n2.f_2;

import q2.h_2;
import q2.j_2;

import transport.backend.g_2;

import w2.k_2;

/**
 * Looks up the backend for an event and queues the event for transport,
 * reporting the outcome to the callback.
 */
public final class EventScheduleTask implements Runnable {
    public final TransportContext transport;
    public final f_2 callback;
    public final j_2 event;
    public final h_2 sink;

    public EventScheduleTask(TransportContext context, j_2 event, f_2 callback, h_2 sink) {
        this.transport = context;
        this.event = event;
        this.callback = callback;
        this.sink = sink;
    }

    @Override
    public final void run() {
        j_2 event = this.event;
        f_2 callback = this.callback;
        h_2 sink = this.sink;
        TransportContext transport = this.transport;

        Logger logger = TransportContext.logger;
        try {
            g_2 backend = transport.registry.a(event.a);
            // A missing backend does not throw: it is logged, and the callback gets an
            // IllegalArgumentException that names it.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.a);
                logger.warning(message);
                callback.b(new IllegalArgumentException(message));
            } else {
                h_2 decorated = ((o2.d_2) backend).a(sink);
                ((k_2) transport.scheduler).e(new EventDispatch(transport, event, decorated, 0));
                callback.b((Exception) null);
            }
        } catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            // If callback.b(null) itself throws, the callback is called a second time, with that
            // exception.
            callback.b(ex);
        }
    }
}
