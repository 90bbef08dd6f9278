/*
 * Encodes an extended flags entry into a 31-byte frame; the data constructor only forwards to
 * DeviceEntity and decodes nothing. toBytes writes category, a fixed 0x06, a little-endian 16-bit
 * index and a raw byte. It sets bits of bytes 18 and 19 from the boolean fields, and ends with one
 * raw byte and a three-byte value.
 */
package records;

import config.ExtraFlagsConfig;
import device.DeviceEntity;
import transport.ResponseHandler;

public final class ExtraFlagsRecord extends DeviceEntity implements ExtraFlagsConfig {

    // first byte
    public     int     category;
    public     int     index;
    public     int     byte17Value;
    public     boolean   byte18Bit0;
    public     boolean   byte18Bit1;
    public     boolean   byte18Bit3;
    public     boolean   byte18Bit4;
    public     boolean   byte18Bit5;
    public     boolean   byte18Bit6;
    public     boolean   byte18Bit7;
    public     boolean   byte19Bit0;
    public     boolean   byte19Bit1;
    public     boolean   byte19Bit2;
    public     boolean   byte19Bit3;
    public     boolean   byte19Bit4;
    public     boolean   byte19Bit5;
    public     boolean   byte19Bit6;
    public     boolean   byte19Bit7;
    public     int     byte22Value;
    public     int     byte23Value;

    /**
     * Instantiates a new extra flags record.
     *
     * @param entity the entity
     */
    public ExtraFlagsRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new extra flags record.
     *
     * @param entity the entity
     * @param data the data
     */
    public ExtraFlagsRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
    }

    @Override
    public final byte[] toBytes() {
        // Bytes 0 to 11, 14, 20, 21 and 26 to 30 are never written and stay zero.
        byte data[] = new byte[31];

        data[12] = (byte) category;
        data[13] = (byte) 0x06;
        // index is split little-endian, so 0x1234 gives 0x34 then 0x12; bits above 16 are dropped.
        data[15] = (byte) (index & 0xFF);
        data[16] = (byte) ((index >> 8) & 0xFF);
        data[17] = (byte) byte17Value;

        // No field exists for bit 2 of byte 18, so that bit is always zero in the output.
        if (byte18Bit0) {
            data[18] |= 0x01;
        }

        if (byte18Bit1) {
            data[18] |= 0x02;
        }

        if (byte18Bit3) {
            data[18] |= 0x08;
        }

        if (byte18Bit4) {
            data[18] |= 0x10;
        }

        if (byte18Bit5) {
            data[18] |= 0x20;
        }

        if (byte18Bit6) {
            data[18] |= 0x40;
        }

        if (byte18Bit7) {
            data[18] |= 0x80;
        }

        if (byte19Bit0) {
            data[19] |= 0x01;
        }

        if (byte19Bit1) {
            data[19] |= 0x02;
        }

        if (byte19Bit2) {
            data[19] |= 0x04;
        }

        if (byte19Bit3) {
            data[19] |= 0x08;
        }

        if (byte19Bit4) {
            data[19] |= 0x10;
        }

        if (byte19Bit5) {
            data[19] |= 0x20;
        }

        if (byte19Bit6) {
            data[19] |= 0x40;
        }

        if (byte19Bit7) {
            data[19] |= 0x80;
        }

        data[22] = (byte) byte22Value;
        // byte23Value goes out as three little-endian bytes, so anything above 0xFFFFFF loses its
        // top byte.
        data[23] = (byte) (byte23Value & 0xFF);
        data[24] = (byte) ((byte23Value >> 8) & 0xFF);
        data[25] = (byte) ((byte23Value >> 16) & 0xFF);

        return data;
    }

}
