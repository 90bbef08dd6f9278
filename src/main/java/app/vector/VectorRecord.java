package app.vector;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class VectorRecord extends meshrecords.SlotMaskRecord {
    public VectorRecord(ResponseHandler handler) {
        super(handler);
    }
}
