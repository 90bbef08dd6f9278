package requests;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ParameterHolder extends slots.StatusTable {
    public ParameterHolder(ResponseHandler handler) {
        super(handler);
    }
}
