package app.tlv;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class TlvReaderBase extends tlv.TlvReaderBase {
    public TlvReaderBase(ResponseHandler handler) {
        super(handler);
    }
}
