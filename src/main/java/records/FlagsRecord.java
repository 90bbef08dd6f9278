/*
 * Converts a flags record between device frames and fields, in two forms. A 21-byte read request
 * carries no fields, while the 31-byte form carries priority, level and many flag and value bytes.
 * The data constructor decodes only priority, level and the thirteen warning bits of bytes 15 and
 * 16. It stores each warning bit in both an inherited named flag and its byteNNBitN field. toBytes
 * checks the inherited readRequest flag first and, for the full form, rebuilds every byte from the
 * fields.
 */
package records;

import config.FlagsConfig;
import device.DeviceEntity;
import transport.ResponseHandler;

public final class FlagsRecord extends DeviceEntity implements FlagsConfig {

    // first byte: priority (bits 0 to 1) and level (bits 2 to 5, only the low four bits are
    // kept), fields every record has (app.values.ValueTable)
    public     boolean   byte12Bit6;
    public     boolean   byte12Bit7;
    public     boolean   byte13Bit4;
    public     boolean   byte13Bit5;
    public     boolean   byte13Bit7;
    // fourth byte
    public     boolean   byte15Bit0;
    public     boolean   byte15Bit1;
    public     boolean   byte15Bit2;
    public     boolean   byte15Bit3;
    public     boolean   byte15Bit4;
    public     boolean   byte15Bit5;
    public     boolean   byte15Bit6;
    public     boolean   byte15Bit7;
    // fifth byte
    public     boolean   byte16Bit0;
    public     boolean   byte16Bit1;
    public     boolean   byte16Bit2;
    public     boolean   byte16Bit3;
    public     boolean   byte16Bit4;
    public     int       byte17Value;
    public     int       byte18Value;
    public     int       byte19Value;
    public     int       byte20Value;
    public     int       byte21Value;
    public     boolean   byte21Bit2;
    public     boolean   byte22Bit0;
    public     boolean   byte22Bit1;
    public     boolean   byte22Bit2;
    public     boolean   byte22Bit3;
    public     boolean   byte23Bit0;
    public     boolean   byte23Bit1;
    public     boolean   byte23Bit2;
    public     boolean   byte23Bit3;
    public     boolean   byte23Bit4;
    public     boolean   byte23Bit5;
    public     boolean   byte23Bit6;
    public     boolean   byte23Bit7;
    public     boolean   byte24Bit0;
    public     boolean   byte24Bit1;
    public     boolean   byte24Bit2;
    public     boolean   byte24Bit3;
    public     boolean   byte24Bit4;
    public     boolean   byte24Bit5;
    public     boolean   byte24Bit6;
    public     boolean   byte24Bit7;
    public     boolean   byte25Bit0;
    public     boolean   byte25Bit1;
    public     boolean   byte25Bit2;
    public     boolean   byte25Bit3;
    public     boolean   byte25Bit4;
    public     boolean   byte25Bit5;
    public     boolean   byte25Bit6;
    public     boolean   byte25Bit7;

    /**
     * Instantiates a new flags record.
     *
     * @param entity the entity.
     */
    public FlagsRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new flags record.
     *
     * @param entity the entity.
     * @param data the data.
     */
    public FlagsRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
        // A read request (21 bytes) carries no fields. Byte 12 holds the alert condition
        // (priority) and the operating mode (level); bytes 15 and 16 the thirteen warnings.
        if (data.length < 31) {
            return;
        }
        // Byte 0x2D gives priority 1 and level 0x2C >> 2 = 11.
        priority = data[12] & 0x03;
        level = (data[12] & 0x3C) >> 2;
        // The chained assignment fills both the named flag and the field toBytes reads, so decoded
        // warning bits re-encode unchanged. Bits 6 and 7 of byte 12, byte 13 and bytes 17 to 25
        // are not decoded and re-encode as zero.
        unacknowledgedEvents = byte15Bit0 = (data[15] & 0x01) != 0;
        selfProtection = byte15Bit1 = (data[15] & 0x02) != 0;
        battery = byte15Bit2 = (data[15] & 0x04) != 0;
        monitoring = byte15Bit3 = (data[15] & 0x08) != 0;
        openEntrances = byte15Bit4 = (data[15] & 0x10) != 0;
        power = byte15Bit5 = (data[15] & 0x20) != 0;
        technicalFaults = byte15Bit6 = (data[15] & 0x40) != 0;
        videoLink = byte15Bit7 = (data[15] & 0x80) != 0;
        telemonitoring = byte16Bit0 = (data[16] & 0x01) != 0;
        sim = byte16Bit1 = (data[16] & 0x02) != 0;
        telecommunication = byte16Bit2 = (data[16] & 0x04) != 0;
        inhibitedProducts = byte16Bit3 = (data[16] & 0x08) != 0;
        doubtRemoval = byte16Bit4 = (data[16] & 0x10) != 0;
    }

    @Override
    public final byte[] toBytes() {
        // With readRequest set, the frame is 21 zero bytes; none of the fields below are written.
        byte data[] = readRequest ? new byte[21] : new byte[31];

        if (readRequest) {
            return data;
        }

        data[12] = (byte) (priority & 0x03);
        data[12] |= (byte) ((level << 2) & 0x3C);

        if (byte12Bit6) {
            data[12] |= 0x40;
        }

        if (byte12Bit7) {
            data[12] |= 0x80;
        }

        // Unlike the dated flags record, the low four bits of byte 13 are never set here; only
        // bits 4, 5 and 7 can be.
        if (byte13Bit4) {
            data[13] |= 0x10;
        }

        if (byte13Bit5) {
            data[13] |= 0x20;
        }

        if (byte13Bit7) {
            data[13] |= 0x80;
        }

        if (byte15Bit0) {
            data[15] |= 0x01;
        }

        if (byte15Bit1) {
            data[15] |= 0x02;
        }

        if (byte15Bit2) {
            data[15] |= 0x04;
        }

        if (byte15Bit3) {
            data[15] |= 0x08;
        }

        if (byte15Bit4) {
            data[15] |= 0x10;
        }

        if (byte15Bit5) {
            data[15] |= 0x20;
        }

        if (byte15Bit6) {
            data[15] |= 0x40;
        }

        if (byte15Bit7) {
            data[15] |= 0x80;
        }

        if (byte16Bit0) {
            data[16] |= 0x01;
        }

        if (byte16Bit1) {
            data[16] |= 0x02;
        }

        if (byte16Bit2) {
            data[16] |= 0x04;
        }

        if (byte16Bit3) {
            data[16] |= 0x08;
        }

        if (byte16Bit4) {
            data[16] |= 0x10;
        }

        // Both values are cast straight to a byte, so only their low eight bits are kept.
        data[17] = (byte) byte17Value;
        data[18] = (byte) byte18Value;
        // scaled down by five
        int v = byte19Value;
        // The quotient truncates toward zero and the remainder rounds half away from zero. Value
        // 13 gives 2 remainder 3 and is sent as 3, 12 is sent as 2, and -13 is sent as -3. The
        // result is then cast to a byte.
        int r = v % 5;
        v /= 5;

        if (r * 2 >= 5) {
            data[19] = (byte) (v + 1);
        } else {
            if (r * 2 <= -5) {
                data[19] = (byte) (v - 1);
            } else {
                data[19] = (byte) v;
            }
        }

        // byte20Value keeps four bits and byte21Value two. Bit 2 of byte 21 comes only from
        // byte21Bit2, so byte21Value 7 is sent as 3 unless that flag is set.
        data[20] = (byte) (byte20Value & 0x0F);
        data[21] = (byte) (byte21Value & 0x03);

        if (byte21Bit2) {
            data[21] |= 0x04;
        }

        // Only bits 0 to 3 of byte 22 have fields; its upper four bits, and bytes 26 to 30, stay
        // zero.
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

        if (byte23Bit0) {
            data[23] |= 0x01;
        }

        if (byte23Bit1) {
            data[23] |= 0x02;
        }

        if (byte23Bit2) {
            data[23] |= 0x04;
        }

        if (byte23Bit3) {
            data[23] |= 0x08;
        }

        if (byte23Bit4) {
            data[23] |= 0x10;
        }

        if (byte23Bit5) {
            data[23] |= 0x20;
        }

        if (byte23Bit6) {
            data[23] |= 0x40;
        }

        if (byte23Bit7) {
            data[23] |= 0x80;
        }

        if (byte24Bit0) {
            data[24] |= 0x01;
        }

        if (byte24Bit1) {
            data[24] |= 0x02;
        }

        if (byte24Bit2) {
            data[24] |= 0x04;
        }

        if (byte24Bit3) {
            data[24] |= 0x08;
        }

        if (byte24Bit4) {
            data[24] |= 0x10;
        }

        if (byte24Bit5) {
            data[24] |= 0x20;
        }

        if (byte24Bit6) {
            data[24] |= 0x40;
        }

        if (byte24Bit7) {
            data[24] |= 0x80;
        }

        if (byte25Bit0) {
            data[25] |= 0x01;
        }

        if (byte25Bit1) {
            data[25] |= 0x02;
        }

        if (byte25Bit2) {
            data[25] |= 0x04;
        }

        if (byte25Bit3) {
            data[25] |= 0x08;
        }

        if (byte25Bit4) {
            data[25] |= 0x10;
        }

        if (byte25Bit5) {
            data[25] |= 0x20;
        }

        if (byte25Bit6) {
            data[25] |= 0x40;
        }

        if (byte25Bit7) {
            data[25] |= 0x80;
        }

        return data;
    }

}
