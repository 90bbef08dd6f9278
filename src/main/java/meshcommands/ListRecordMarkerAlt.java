package meshcommands;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ListRecordMarkerAlt extends meshlist.ListRecordMarkerAlt {
    public ListRecordMarkerAlt(ResponseHandler handler) {
        super(handler);
    }
}
