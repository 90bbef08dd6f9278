/*
 * Builds the family 25 configuration records in two ways. findResponse turns a requested interface
 * class into an empty record to be filled in and sent, while parseResponse rebuilds a record from
 * a received frame. Both ways cover the same three kinds: status, deconfigure and configuration. A
 * single shared instance is kept in instance.
 */
package app.base;

import app.base.SlotRecord;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Configuration records shared by the mesh usages (family 25).
 */
public final class BaseRecords extends RecordFactory {
    public static final BaseRecords instance = new BaseRecords();

    public BaseRecords() {
        super(25);
    }

    @Override
    public AppMarker findResponse(Class type) {
        // A status record answers for any of these four types, so each one yields a
        // ConfigStatusRecord.
        if (type == constants.TaggedTarget.class || type == tlv.RecordBase.class || type == app.tlv.TlvReaderRecord.class || type == tlv.TlvResponse.class) {
            return new app.base.ConfigStatusRecord(this);
        }
        if (type == tlv.TlvReaderBase.class || type == app.tlv.TlvReaderBase.class) {
            return new app.base.DeconfigureRecord(this);
        }
        if (type == parameter.ConfigurationParameter.class) {
            return new app.base.ConfigurationRecord(this);
        }
        return null;
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        // kindOf gives null for a bad header or a frame too short to hold its length-placed family
        // byte, and a frame of another family also gives null.
        int[] kind = SlotRecord.kindOf(frame);
        if (kind == null || kind[0] != 25) {
            return null;
        }
        // Sub-types 0, 1 and 2 map to status, deconfigure and configuration records; any other
        // sub-type gives null.
        switch (kind[1]) {
            case 0:
                return new app.base.ConfigStatusRecord(this, frame);
            case 1:
                return new app.base.DeconfigureRecord(this, frame);
            case 2:
                return new app.base.ConfigurationRecord(this, frame);
            default:
                return null;
        }
    }
}
