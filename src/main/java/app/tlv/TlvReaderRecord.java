package app.tlv;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class TlvReaderRecord extends tlv.TlvResponse {
    public TlvReaderRecord(ResponseHandler handler) {
        super(handler);
    }
}
