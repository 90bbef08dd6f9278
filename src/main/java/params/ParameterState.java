package params;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ParameterState extends app.tlv.TlvReaderBase {
    public ParameterState(ResponseHandler handler) {
        super(handler);
    }
}
