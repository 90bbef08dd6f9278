package app.vector;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class VectorRecordList extends app.vector.VectorRecord {
    public VectorRecordList(ResponseHandler handler) {
        super(handler);
    }
}
