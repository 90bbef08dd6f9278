/*
 * Creates family-20 records in two ways. findResponse maps a requested marker class to a new
 * record, and parseResponse classifies a received frame by family and sub-type and wraps it. The
 * factory passes itself to each record as its handler, and the shared instance avoids building a
 * new one per lookup.
 */
package app.device;

import app.base.SlotRecord;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Mesh list records (family 20): all meshes, or the members of one.
 */
public final class DeviceRecords extends RecordFactory {
    public static final DeviceRecords instance = new DeviceRecords();

    public DeviceRecords() {
        super(20);
    }

    @Override
    public AppMarker findResponse(Class type) {
        // Marker classes from several packages stand for the same mesh list record, so any of them
        // yields one.
        if (type == app.listrecord.ListRecordMarkerAlt.class || type == meshlist.ListRecordMarkerAlt.class || type == meshcommands.ListRecordMarkerAlt.class || type == app.vector.VectorRecordList.class || type == meshrecords.VectorRecord.class) {
            return new app.device.MeshListRecord(this);
        }
        if (type == app.listrecord.ListRecordMarker.class || type == meshlist.ListRecordMarker.class || type == meshcommands.ListRecordMarker.class || type == app.vector.VectorRecord.class || type == meshrecords.SlotMaskRecord.class) {
            return new app.device.MemberListRecord(this);
        }
        return null;
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        int[] kind = SlotRecord.kindOf(frame);
        // An unclassifiable frame (null kind) or one of another family yields no record; kind[1]
        // then selects the sub-type.
        if (kind == null || kind[0] != 20) {
            return null;
        }
        switch (kind[1]) {
            case 0:
                return new app.device.MeshListRecord(this, frame);
            case 1:
                return new app.device.MemberListRecord(this, frame);
            default:
                return null;
        }
    }
}
