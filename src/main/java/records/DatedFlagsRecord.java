/*
 * Maps a 35-byte flags frame that also carries an expiry countdown and a scaled sequence. The data
 * constructor decodes priority, level, the thirteen warning bits of bytes 16 and 17, and the
 * access level. Each warning bit goes both into an inherited named flag and into its byteNNBitN
 * field. toBytes rebuilds the frame from the byteNN fields plus the inherited priority and level.
 * It computes bytes 23 and 24 from the current clock, so the same record encodes differently over
 * time.
 */
package records;

import config.DatedFlagsConfig;
import device.DeviceEntity;
import java.util.Date;
import transport.ResponseHandler;

public final class DatedFlagsRecord extends DeviceEntity implements DatedFlagsConfig {

    // first byte: priority and level, fields every record has (app.values.ValueTable)
    public     boolean   byte12Bit6;
    public     boolean   byte12Bit7;
    public     boolean   byte13Bit4;
    public     boolean   byte13Bit5;
    public     boolean   byte13Bit7;
    public     int       byte15Value;
    public     boolean   byte16Bit0;
    public     boolean   byte16Bit1;
    public     boolean   byte16Bit2;
    public     boolean   byte16Bit3;
    public     boolean   byte16Bit4;
    public     boolean   byte16Bit5;
    public     boolean   byte16Bit6;
    public     boolean   byte16Bit7;
    public     boolean   byte17Bit0;
    public     boolean   byte17Bit1;
    public     boolean   byte17Bit2;
    public     boolean   byte17Bit3;
    public     boolean   byte17Bit4;
    public     int       byte18Value;
    public     int       byte19Value;
    public     int       byte20Value;
    public     boolean   byte21Bit0;
    public     boolean   byte21Bit1;
    public     boolean   byte21Bit4;
    public     boolean   byte21Bit5;
    public     boolean   byte21Bit6;
    public     boolean   byte21Bit7;
    public     boolean   byte22Bit0;
    public     boolean   byte22Bit1;
    public     boolean   byte22Bit2;
    public     boolean   byte22Bit3;
    public     boolean   byte22Bit4;
    public     boolean   byte22Bit5;
    public     Date      expiryDate;
    public     int       sequence;
    public     int       byte26Value;
    public     int       byte27Value;
    public     boolean   byte27Bit2;
    public     boolean   byte28Bit0;
    public     boolean   byte28Bit1;
    public     boolean   byte28Bit2;
    public     boolean   byte28Bit3;
    public     boolean   byte29Bit0;
    public     boolean   byte29Bit1;
    public     boolean   byte29Bit2;
    public     boolean   byte29Bit3;
    public     boolean   byte29Bit4;
    public     boolean   byte29Bit5;
    public     boolean   byte29Bit6;
    public     boolean   byte29Bit7;

    /**
     * Instantiates a new dated flags record.
     *
     * @param entity the entity
     */
    public DatedFlagsRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new dated flags record.
     *
     * @param entity the entity
     * @param data   the data
     */
    public DatedFlagsRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
        // Byte 12 as in the plain flags record; bytes 16 and 17 the thirteen warnings, in the
        // same order as bytes 15 and 16 there; byte 27 the access level of the code used.
        if (data.length < 35) {
            return;
        }
        // Byte 0x2D gives priority 1 (bits 0 to 1) and level 0x2C >> 2 = 11 (bits 2 to 5).
        priority = data[12] & 0x03;
        level = (data[12] & 0x3C) >> 2;
        // The chained assignment fills the named flag and the field toBytes reads, so a decoded
        // warning bit re-encodes unchanged. Other byteNN fields are not decoded and re-encode as
        // zero.
        unacknowledgedEvents = byte16Bit0 = (data[16] & 0x01) != 0;
        selfProtection = byte16Bit1 = (data[16] & 0x02) != 0;
        battery = byte16Bit2 = (data[16] & 0x04) != 0;
        monitoring = byte16Bit3 = (data[16] & 0x08) != 0;
        openEntrances = byte16Bit4 = (data[16] & 0x10) != 0;
        power = byte16Bit5 = (data[16] & 0x20) != 0;
        technicalFaults = byte16Bit6 = (data[16] & 0x40) != 0;
        videoLink = byte16Bit7 = (data[16] & 0x80) != 0;
        telemonitoring = byte17Bit0 = (data[17] & 0x01) != 0;
        sim = byte17Bit1 = (data[17] & 0x02) != 0;
        telecommunication = byte17Bit2 = (data[17] & 0x04) != 0;
        inhibitedProducts = byte17Bit3 = (data[17] & 0x08) != 0;
        doubtRemoval = byte17Bit4 = (data[17] & 0x10) != 0;
        // accessLevel and byte27Value both receive bits 0 and 1 of byte 27; bit 2 is not decoded
        // into byte27Bit2.
        accessLevel = byte27Value = data[27] & 0x03;
    }

    /**
     * Gets the data.
     *
     * @return the data.
     */
    @Override
    public final byte[] toBytes() {
        // Bytes 0 to 11, 14 and 30 to 34 are never written and stay zero.
        byte data[] = new byte[35];

        data[12] = (byte) (priority & 0x03);
        data[12] |= (byte) ((level << 2) & 0x3C);

        if (byte12Bit6) {
            data[12] |= 0x40;
        }

        if (byte12Bit7) {
            data[12] |= 0x80;
        }

        // The low two bits of byte 13 are always set here, and only bits 4, 5 and 7 are optional.
        data[13] = 0x03;

        if (byte13Bit4) {
            data[13] |= 0x10;
        }

        if (byte13Bit5) {
            data[13] |= 0x20;
        }

        if (byte13Bit7) {
            data[13] |= 0x80;
        }

        data[15] = (byte) byte15Value;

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

        if (byte16Bit5) {
            data[16] |= 0x20;
        }

        if (byte16Bit6) {
            data[16] |= 0x40;
        }

        if (byte16Bit7) {
            data[16] |= 0x80;
        }

        if (byte17Bit0) {
            data[17] |= 0x01;
        }

        if (byte17Bit1) {
            data[17] |= 0x02;
        }

        if (byte17Bit2) {
            data[17] |= 0x04;
        }

        if (byte17Bit3) {
            data[17] |= 0x08;
        }

        if (byte17Bit4) {
            data[17] |= 0x10;
        }

        data[18] = (byte) byte18Value;
        data[19] = (byte) byte19Value;
        // Only the low three bits of byte20Value are kept, so 9 is sent as 1.
        data[20] = (byte) (byte20Value & 0x07);

        if (byte21Bit0) {
            data[21] |= 0x01;
        }

        if (byte21Bit1) {
            data[21] |= 0x02;
        }

        if (byte21Bit4) {
            data[21] |= 0x10;
        }

        if (byte21Bit5) {
            data[21] |= 0x20;
        }

        if (byte21Bit6) {
            data[21] |= 0x40;
        }

        if (byte21Bit7) {
            data[21] |= 0x80;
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

        // seconds left until the expiry date
        if (expiryDate != null) {
            // Whole seconds from now until expiryDate; one hour ahead gives 3600, sent
            // little-endian as 0x10 then 0x0E.
            long expiry = (expiryDate.getTime() - System.currentTimeMillis()) / 1000;

            // A date already passed, or under a second away, gives zero or less and leaves both
            // bytes zero. Counts above 65535 keep only their low 16 bits.
            if (expiry > 0) {
                data[23] = (byte) (expiry & 0xFF);
                data[24] = (byte) ((expiry >> 8) & 0xFF);
            }
        } else {
            // No expiry date is sent as 0xFFFF.
            data[23] = (byte) 0xFF;
            data[24] = (byte) 0xFF;
        }

        // scaled down by five
        int v = sequence;
        // Integer division truncates toward zero, and the remainder then rounds half away from
        // zero. Sequence 13 has r 3 and is sent as 3; 12 is sent as 2; -13 is sent as -3.
        int r = v % 5;
        v /= 5;

        if (r * 2 >= 5) {
            data[25] = (byte) (v + 1);
        } else {
            if (r * 2 <= -5) {
                data[25] = (byte) (v - 1);
            } else {
                data[25] = (byte) v;
            }
        }

        // Only four bits of byte26Value and two of byte27Value survive; bit 2 of byte 27 comes
        // from byte27Bit2 alone.
        data[26] = (byte) (byte26Value & 0x0F);
        data[27] = (byte) (byte27Value & 0x03);

        if (byte27Bit2) {
            data[27] |= 0x04;
        }

        if (byte28Bit0) {
            data[28] |= 0x01;
        }

        if (byte28Bit1) {
            data[28] |= 0x02;
        }

        if (byte28Bit2) {
            data[28] |= 0x04;
        }

        if (byte28Bit3) {
            data[28] |= 0x08;
        }

        if (byte29Bit0) {
            data[29] |= 0x01;
        }

        if (byte29Bit1) {
            data[29] |= 0x02;
        }

        if (byte29Bit2) {
            data[29] |= 0x04;
        }

        if (byte29Bit3) {
            data[29] |= 0x08;
        }

        if (byte29Bit4) {
            data[29] |= 0x10;
        }

        if (byte29Bit5) {
            data[29] |= 0x20;
        }

        if (byte29Bit6) {
            data[29] |= 0x40;
        }

        if (byte29Bit7) {
            data[29] |= 0x80;
        }

        return data;
    }

}
