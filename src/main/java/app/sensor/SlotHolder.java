package app.sensor;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class SlotHolder extends app.values.SlotArray {
    public SlotHolder(ResponseHandler handler) {
        super(handler);
    }
}
