package app.position;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Position of each shutter slot. (family 24, sub-type 0)
 */
public final class SlotPositionRecord extends SlotRecord implements app.contracts.SensorRecord {
    public static final int FAMILY = 24;
    public static final int SUB_TYPE = 0;

    public SlotPositionRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 0);
    }

    public SlotPositionRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 0);
    }

    /** The channel's mesh (the channel's index is the slot). */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) channel;
    }
}
