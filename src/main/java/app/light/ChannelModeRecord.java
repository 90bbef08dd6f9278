package app.light;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * New level of light channels (a write). (family 23, sub-type 2)
 */
public final class ChannelModeRecord extends SlotRecord implements app.record.ModeRecord {
    public static final int FAMILY = 23;
    public static final int SUB_TYPE = 2;

    public ChannelModeRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public ChannelModeRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }

    /** The channel's mesh (the channel's index is the slot). */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) channel;
    }
}
