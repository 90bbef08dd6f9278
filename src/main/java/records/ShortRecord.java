package records;

import config.ShortConfig;
import device.DeviceEntity;
import transport.ResponseHandler;

/**
 * Encodes a 21-byte record. Version goes to byte 12 and slot to byte 15, each cut to eight bits.
 * Byte 13 carries only bits 4 and 7.
 */
public final class ShortRecord extends DeviceEntity implements ShortConfig {

    public     int       version;
    public     boolean   byte13Bit4;
    public     boolean   byte13Bit7;
    public     int       slot;

    /**
     * Instantiates a new short record.
     *
     * @param entity the entity.
     */
    public ShortRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new short record.
     *
     * @param entity the entity.
     * @param data the data.
     */
    public ShortRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
        // The answer to the list's size query: the number of entries.
        if (data.length < 21) {
            return;
        }
        slot = data[15] & 0xFF;
    }

    @Override
    public final byte[] toBytes() {
        byte data[] = new byte[21];

        data[12] = (byte) version;

        if (byte13Bit4) {
            data[13] |= 0x10;
        }

        if (byte13Bit7) {
            data[13] |= 0x80;
        }

        data[15] = (byte) slot;

        return data;
    }

}
