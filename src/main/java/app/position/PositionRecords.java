/*
 * Maps shutter records of family 24 both ways. findResponse turns a contract interface into a
 * blank record for a request, and parseResponse turns a received frame into the record of its
 * sub-type. Both pass this factory as the record's handler, and both give null for anything they
 * don't know.
 */
package app.position;

import app.base.SlotRecord;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Shutter slot records (family 24).
 */
public final class PositionRecords extends RecordFactory {
    public static final PositionRecords instance = new PositionRecords();

    public PositionRecords() {
        super(24);
    }

    @Override
    public AppMarker findResponse(Class type) {
        if (type == app.contracts.SensorRecord.class) {
            return new app.position.SlotPositionRecord(this);
        }
        if (type == app.contracts.ChannelContract.class) {
            return new app.position.ChannelTableRecord(this);
        }
        if (type == app.contracts.StatusContract.class) {
            return new app.position.StatusTableRecord(this);
        }
        return null;
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        // kindOf yields the family in [0] and the sub-type in [1]; null or another family rejects
        // the frame. For example, kind {24, 2} builds a StatusTableRecord, and {24, 3} gives null.
        int[] kind = SlotRecord.kindOf(frame);
        if (kind == null || kind[0] != 24) {
            return null;
        }
        switch (kind[1]) {
            case 0:
                return new app.position.SlotPositionRecord(this, frame);
            case 1:
                return new app.position.ChannelTableRecord(this, frame);
            case 2:
                return new app.position.StatusTableRecord(this, frame);
            default:
                return null;
        }
    }
}
