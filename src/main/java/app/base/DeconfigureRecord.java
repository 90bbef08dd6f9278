package app.base;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Removes (state set) or restores the configuration of one slot. (family 25, sub-type 1)
 */
public final class DeconfigureRecord extends SlotRecord {
    public static final int FAMILY = 25;
    public static final int SUB_TYPE = 1;

    public DeconfigureRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public DeconfigureRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }
}
