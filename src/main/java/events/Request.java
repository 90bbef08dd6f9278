package events;

import app.datamodel.RetryableOperation;
import app.tasks.Envelope;

/**
 * A record queued on the packet controller for its operation. The controller sends the record, waits
 * for its answer (index ms) and hands the request back, completed, as its Envelope.
 */
public final class Request extends Envelope {
    public final AppMarker record;
    public final boolean interlock;
    /** Time allowed for the answer, in ms (the default when 0). */
    public final int index;

    public Request(AppMarker target, boolean interlock, int index, RetryableOperation operation) {
        super(target, operation);
        this.record = target;
        this.interlock = interlock;
        this.index = index;
    }
}
