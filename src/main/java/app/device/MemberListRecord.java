/*
 * Record listing one mesh's members, built from a handler alone or from a received frame. It
 * implements three list-marker interfaces, matching classes that DeviceRecords.findResponse maps
 * to this record.
 */
package app.device;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Members of one mesh: slot 0 holds its mask. (family 20, sub-type 1)
 */
public final class MemberListRecord extends SlotRecord implements app.listrecord.ListRecordMarker, meshlist.ListRecordMarker, meshcommands.ListRecordMarker {
    public static final int FAMILY = 20;
    public static final int SUB_TYPE = 1;

    public MemberListRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 3);
    }

    public MemberListRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 3);
    }
}
