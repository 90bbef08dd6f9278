package tlvstate;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class TlvRecord extends tlvstate.ConfigurationState {
    public TlvRecord(ResponseHandler handler) {
        super(handler);
    }
}
