package app.values;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class SlotArray extends app.values.ValueTable {
    public SlotArray(ResponseHandler handler) {
        super(handler);
    }
}
