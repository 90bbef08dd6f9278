/*
 * Converts an identification record between a device frame and fields. The data constructor reads
 * bytes 12 to 22 with no length check, so the frame must hold at least 23 bytes. It decodes kind,
 * flag bits, level, revision, a 24-bit id kept as hexadecimal text, the variant and more flags.
 * toBytes builds a 30-byte frame from the same fields. Byte 13 has a fixed low nibble of 0x01,
 * byte 14 is fixed at 0x08, and hexId is parsed back into three bytes.
 */
package records;

import config.IdConfig;
import device.DeviceEntity;
import transport.ResponseHandler;

public final class IdRecord extends DeviceEntity implements IdConfig {

    // first byte: kind; byte 15: level; bytes 17 to 19: hexId (fields every record has,
    // app.values.ValueTable)
    // second byte
    public     boolean   byte13Bit4;
    public     boolean   byte13Bit5;
    public     boolean   byte13Bit6;
    public     boolean   byte13Bit7;
    public     boolean   byte15Bit4;
    public     int     revision;
    public     int     variant;
    public     boolean   byte20Bit2;
    public     boolean   byte21Bit0;
    public     boolean   byte21Bit1;
    public     boolean   byte21Bit2;
    public     boolean   byte21Bit3;
    public     boolean   byte22Bit0;
    public     boolean   byte22Bit1;
    public     boolean   byte22Bit2;
    public     boolean   byte22Bit3;
    public     boolean   byte22Bit4;
    public     boolean   byte22Bit5;
    public     boolean   byte22Bit6;
    public     boolean   byte22Bit7;

    /**
     * Instantiates a new id record.
     *
     * @param entity the entity
     */
    public IdRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Creates a new id record.
     *
     * @param entity the entity object
     * @param data the data
     */
    public IdRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);

        kind = data[12] & 0xFF;

        // Only the high nibble of byte 13 is kept; its low bits are replaced by 0x01 on encoding.
        byte13Bit4 = (data[13] & 0x10) == 0x10;
        byte13Bit5 = (data[13] & 0x20) == 0x20;
        byte13Bit6 = (data[13] & 0x40) == 0x40;
        byte13Bit7 = (data[13] & 0x80) == 0x80;

        // Level takes bits 0 to 3 and bit 4 is a separate flag; bits 5 to 7 of byte 15 are
        // dropped.
        level = data[15] & 0x0F;
        byte15Bit4 = (data[15] & 0x10) == 0x10;

        revision = data[16] & 0xFF;
        // The three bytes are little-endian. Bytes 0x56, 0x34, 0x12 give "123456", and 0x0A, 0x00,
        // 0x00 give "a", because Integer.toString writes lowercase with no leading zeros.
        hexId = Integer.toString(((data[19] & 0xFF) << 16)
                | ((data[18] & 0xFF) << 8)
                | (data[17] & 0xFF), 16);

        // Variant uses bits 0 and 1 and bit 2 is its own flag; bits 3 to 7 of byte 20 are not
        // kept.
        variant = data[20] & 0x03;
        byte20Bit2 = ((data[20] & 0x04) == 0x04);

        byte21Bit0 = ((data[21] & 0x01) == 0x01);
        byte21Bit1 = ((data[21] & 0x02) == 0x02);
        byte21Bit2 = ((data[21] & 0x04) == 0x04);
        byte21Bit3 = ((data[21] & 0x08) == 0x08);

        byte22Bit0 = ((data[22] & 0x01) == 0x01);
        byte22Bit1 = ((data[22] & 0x02) == 0x02);
        byte22Bit2 = ((data[22] & 0x04) == 0x04);
        byte22Bit3 = ((data[22] & 0x08) == 0x08);
        byte22Bit4 = ((data[22] & 0x10) == 0x10);
        byte22Bit5 = ((data[22] & 0x20) == 0x20);
        byte22Bit6 = ((data[22] & 0x40) == 0x40);
        byte22Bit7 = ((data[22] & 0x80) == 0x80);
    }

    @Override
    public final byte[] toBytes() {
        // Bytes 0 to 11 and 23 to 29 are never written and stay zero.
        byte data[] = new byte[30];

        data[12] = (byte) kind;
        data[13] = (byte) 0x01;

        if (byte13Bit4) {
            data[13] |= 0x10;
        }

        if (byte13Bit5) {
            data[13] |= 0x20;
        }

        if (byte13Bit6) {
            data[13] |= 0x40;
        }

        if (byte13Bit7) {
            data[13] |= 0x80;
        }

        data[14] = (byte) 0x08;
        data[15] = (byte) (level & 0x0F);

        if (byte15Bit4) {
            data[15] |= 0x10;
        }

        data[16] = (byte) revision;

        // hexId must be hexadecimal text, otherwise Integer.parseInt throws NumberFormatException;
        // a decoded "a" parses back to 10.
        int id = Integer.parseInt(hexId, 16);

        // Only the low 24 bits of the id are written, little-endian, matching how the constructor
        // assembled them.
        data[17] = (byte) (id & 0xFF);
        data[18] = (byte) ((id >> 8) & 0xFF);
        data[19] = (byte) ((id >> 16) & 0xFF);

        data[20] = (byte) (variant & 0x03);

        if (byte20Bit2) {
            data[20] |= 0x04;
        }

        // Only bits 0 to 3 of byte 21 have fields, so its upper four bits are always zero.
        if (byte21Bit0) {
            data[21] |= 0x01;
        }

        if (byte21Bit1) {
            data[21] |= 0x02;
        }

        if (byte21Bit2) {
            data[21] |= 0x04;
        }

        if (byte21Bit3) {
            data[21] |= 0x08;
        }

        if (byte22Bit0) {
            data[22] |= 0x01;
        }

        if (byte22Bit1) {
            data[22] |= 0x02;
        }

        if (byte22Bit2) {
            data[22] |= 0x04;
        }

        if (byte22Bit3) {
            data[22] |= 0x08;
        }

        if (byte22Bit4) {
            data[22] |= 0x10;
        }

        if (byte22Bit5) {
            data[22] |= 0x20;
        }

        if (byte22Bit6) {
            data[22] |= 0x40;
        }

        if (byte22Bit7) {
            data[22] |= 0x80;
        }

        return data;
    }

}
