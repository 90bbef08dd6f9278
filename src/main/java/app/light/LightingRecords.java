/*
 * Factory for light channel records in family 23. It builds an empty record for a requested marker
 * type and a decoded record from an incoming frame, and it passes itself as each record's handler.
 */
package app.light;

import app.base.SlotRecord;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Light channel records (family 23).
 */
public final class LightingRecords extends RecordFactory {
    public static final LightingRecords instance = new LightingRecords();

    public LightingRecords() {
        super(23);
    }

    @Override
    public AppMarker findResponse(Class type) {
        if (type == app.record.ChannelRecord.class) {
            return new app.light.ChannelStatusRecord(this);
        }
        if (type == app.record.DeviceRecord.class) {
            return new app.light.ChannelValueRecord(this);
        }
        if (type == app.record.ModeRecord.class) {
            return new app.light.ChannelModeRecord(this);
        }
        // A marker type outside the three light kinds gives null; there is no fallback to another
        // factory.
        return null;
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        // kindOf yields the family, then the sub-type. A frame of kind {23, 1} becomes a
        // ChannelValueRecord, while a null kind, another family or a sub-type above 2 gives null.
        int[] kind = SlotRecord.kindOf(frame);
        if (kind == null || kind[0] != 23) {
            return null;
        }
        switch (kind[1]) {
            case 0:
                return new app.light.ChannelStatusRecord(this, frame);
            case 1:
                return new app.light.ChannelValueRecord(this, frame);
            case 2:
                return new app.light.ChannelModeRecord(this, frame);
            default:
                return null;
        }
    }
}
