package app.light;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Level and state flags of each light channel. (family 23, sub-type 1)
 */
public final class ChannelValueRecord extends SlotRecord implements app.record.DeviceRecord {
    public static final int FAMILY = 23;
    public static final int SUB_TYPE = 1;

    public ChannelValueRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 1);
    }

    public ChannelValueRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 1);
    }

    /** The channel's mesh (the channel's index is the slot). */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) channel;
    }
}
