package app.position;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Kind of each shutter channel. (family 24, sub-type 1)
 */
public final class ChannelTableRecord extends SlotRecord implements app.contracts.ChannelContract {
    public static final int FAMILY = 24;
    public static final int SUB_TYPE = 1;

    public ChannelTableRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 4);
    }

    public ChannelTableRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 4);
    }

    /** The shutter's group is the mesh, its channel the slot. */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) groupId;
        buffer[7] = (byte) channel;
    }
}
