package meshrecords;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class SlotMaskRecord extends meshrecords.VectorRecord {
    public SlotMaskRecord(ResponseHandler handler) {
        super(handler);
    }
}
