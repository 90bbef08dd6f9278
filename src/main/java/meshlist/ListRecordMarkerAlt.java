package meshlist;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ListRecordMarkerAlt extends app.listrecord.ListRecordMarkerAlt {
    public ListRecordMarkerAlt(ResponseHandler handler) {
        super(handler);
    }
}
