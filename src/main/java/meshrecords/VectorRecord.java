package meshrecords;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class VectorRecord extends meshcommands.ListRecordMarkerAlt {
    public VectorRecord(ResponseHandler handler) {
        super(handler);
    }
}
