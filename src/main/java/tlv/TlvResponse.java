package tlv;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class TlvResponse extends app.tlv.TlvReaderBase {
    public TlvResponse(ResponseHandler handler) {
        super(handler);
    }
}
