package app.device;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Masks of the members of every mesh (entry i for mesh i). (family 20, sub-type 0)
 */
public final class MeshListRecord extends SlotRecord {
    public static final int FAMILY = 20;
    public static final int SUB_TYPE = 0;

    public MeshListRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 3);
    }

    public MeshListRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 3);
    }
}
