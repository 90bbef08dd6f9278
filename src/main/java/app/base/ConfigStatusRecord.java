package app.base;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Configuration status of the slots of a mesh: configured, acknowledged, capable. (family 25, sub-type 0)
 */
public final class ConfigStatusRecord extends SlotRecord implements constants.TaggedTarget, tlv.RecordBase, app.tlv.TlvReaderRecord, tlv.TlvResponse {
    public static final int FAMILY = 25;
    public static final int SUB_TYPE = 0;

    public ConfigStatusRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public ConfigStatusRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }
}
