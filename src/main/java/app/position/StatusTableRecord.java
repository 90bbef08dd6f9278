/*
 * Sub-type 2 of the shutter family, built empty for a request or from a received frame; unlike the
 * other two shutter records, it keeps the base header layout unchanged.
 */
package app.position;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * State flags of each shutter channel. (family 24, sub-type 2)
 */
public final class StatusTableRecord extends SlotRecord implements app.contracts.StatusContract {
    public static final int FAMILY = 24;
    public static final int SUB_TYPE = 2;

    public StatusTableRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 5);
    }

    public StatusTableRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 5);
    }
}
