/*
 * Record of family 25, sub-type 2, with the slot layout. On top of the base header, it writes
 * which device it addresses.
 */
package app.base;

import app.base.SlotRecord;
import transport.ResponseHandler;

/**
 * Configures one device (primaryId = mesh or group, secondaryId = slot). (family 25, sub-type 2)
 */
public final class ConfigurationRecord extends SlotRecord implements parameter.ConfigurationParameter {
    public static final int FAMILY = 25;
    public static final int SUB_TYPE = 2;

    public ConfigurationRecord(ResponseHandler handler) {
        super(handler, FAMILY, SUB_TYPE, 2);
    }

    public ConfigurationRecord(ResponseHandler handler, byte[] frame) {
        super(handler, frame, FAMILY, SUB_TYPE, 2);
    }

    @Override
    public void writeHeader(byte[] buffer) {
        // After the base header, bytes 6 and 7 hold only the low byte of primaryId and
        // secondaryId, so 0x103 is written as 0x03.
        super.writeHeader(buffer);
        buffer[6] = (byte) primaryId;
        buffer[7] = (byte) secondaryId;
    }
}
