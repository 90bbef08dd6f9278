package app.base;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Removes (state set) or restores the configuration of one slot; the answer is the mesh's
 * configuration status (configured, acknowledged, capable). (family 25, sub-type 1)
 */
public final class DeconfigureRecord extends SlotRecord implements constants.TaggedTarget {
    public static final int FAMILY = 25;
    public static final int SUB_TYPE = 1;

    public DeconfigureRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public DeconfigureRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }

    /** The device's mesh and slot, whichever fields its kind addresses it by (one pair is set). */
    @Override
    public void writeHeader(byte[] buffer) {
        super.writeHeader(buffer);
        buffer[6] = (byte) (meshId | channel | groupId);
        buffer[7] = (byte) (index | endpointIndex | channelId);
    }
}
