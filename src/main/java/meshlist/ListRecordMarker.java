package meshlist;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ListRecordMarker extends app.listrecord.ListRecordMarkerAlt {
    public ListRecordMarker(ResponseHandler handler) {
        super(handler);
    }
}
