package app.light;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Mode of each light channel. (family 23, sub-type 0)
 */
public final class ChannelStatusRecord extends SlotRecord implements app.record.ChannelRecord {
    public static final int FAMILY = 23;
    public static final int SUB_TYPE = 0;

    public ChannelStatusRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public ChannelStatusRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }

    /** The channel's mesh (the channel's index is the slot). */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) channel;
    }
}
