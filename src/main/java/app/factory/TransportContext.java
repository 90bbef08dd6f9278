/*
 * Holds an executor and its collaborators in final public fields, each set once by the
 * constructor, plus one static logger shared by every instance. Tasks such as EventScheduleTask
 * read these fields directly.
 */
package app.factory;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import q2.t_2;

import transport.backend.f_2;

import v2.m_2;

public final class TransportContext implements Transport {

    /**
     * The logger is named after t_2's class, not after this class.
     */
    public static final Logger logger = Logger.getLogger(t_2.class.getName());

    public final Executor executor;

    public final f_2 registry;

    public final m_2 factory;

    public final w2.d_2 serializer;

    public final x2.c_2 scheduler;

    public TransportContext(Executor executor,
                     f_2 registry,
                     m_2 factory,
                     w2.d_2 serializer,
                     x2.c_2 scheduler) {
        this.executor = executor;
        this.registry = registry;
        this.factory = factory;
        this.serializer = serializer;
        this.scheduler = scheduler;
    }
}
