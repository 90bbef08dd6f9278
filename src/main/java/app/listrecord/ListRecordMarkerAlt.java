package app.listrecord;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ListRecordMarkerAlt extends requests.ParameterHolder {
    public ListRecordMarkerAlt(ResponseHandler handler) {
        super(handler);
    }
}
