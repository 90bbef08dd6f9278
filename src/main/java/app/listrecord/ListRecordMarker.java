package app.listrecord;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ListRecordMarker extends requests.ParameterHolder {
    public ListRecordMarker(ResponseHandler handler) {
        super(handler);
    }
}
