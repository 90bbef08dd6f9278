/*
 * Maps one counter entry between a 34-byte device frame and public int fields. The data
 * constructor decodes only the 16-bit counter from bytes 15 and 16, and skips frames shorter than
 * 34 bytes. toBytes builds a fresh 34-byte array each call: fixed bytes 12 and 13, the counter,
 * nibble pairs in bytes 18 to 25 and a three-byte value in bytes 26 to 28.
 */
package records;

import config.CounterConfig;
import device.DeviceEntity;
import transport.ResponseHandler;

public final class CounterRecord extends DeviceEntity implements CounterConfig {

    public     int     counter;
    public     int     byte17Value;
    public     int     byte18Low;
    public     int     byte18High;
    public     int     byte19Low;
    public     int     byte19High;
    public     int     byte20Low;
    public     int     byte20High;
    public     int     byte21Low;
    public     int     byte21High;
    public     int     byte22Low;
    public     int     byte22High;
    public     int     byte23Low;
    public     int     byte23High;
    public     int     byte24Low;
    public     int     byte24High;
    public     int     byte25Low;
    public     int     byte25High;
    public     int     byte26Value;

    /**
     * Instantiates a new counter record.
     *
     * @param entity the entity
     */
    public CounterRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new counter record.
     *
     * @param entity the entity
     * @param data the data
     */
    public CounterRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
        // An entry of the panel's list: its number (16-bit little-endian).
        if (data.length < 34) {
            return;
        }
        // Masking with 0xFF undoes Java's sign extension, so bytes 0x2C and 0x01 give 0x012C,
        // which is 300.
        counter = (data[15] & 0xFF) | (data[16] & 0xFF) << 8;
    }

    @Override
    public final byte[] toBytes() {
        // Only the listed offsets are written; bytes 0 to 11, 14 and 29 to 33 stay zero.
        byte data[] = new byte[34];

        data[12] = (byte) 0x04;
        data[13] = (byte) 0x06;
        data[15] = (byte) (counter & 0xFF);
        data[16] = (byte) ((counter >> 8) & 0xFF);
        data[17] = (byte) byte17Value;
        // two nibbles per byte: high nibble, then low nibble
        data[18] = (byte) ((byte18High & 0x0F) << 4);
        // Both nibbles are masked to four bits, so byte18High 0x1A contributes only 0xA0 and
        // cannot spill into the low nibble.
        data[18] |= (byte) (byte18Low & 0x0F);
        data[19] = (byte) ((byte19High & 0x0F) << 4);
        data[19] |= (byte) (byte19Low & 0x0F);
        data[20] = (byte) ((byte20High & 0x0F) << 4);
        data[20] |= (byte) (byte20Low & 0x0F);
        data[21] = (byte) ((byte21High & 0x0F) << 4);
        data[21] |= (byte) (byte21Low & 0x0F);
        data[22] = (byte) ((byte22High & 0x0F) << 4);
        data[22] |= (byte) (byte22Low & 0x0F);

        data[23] = (byte) ((byte23High & 0x0F) << 4);
        data[23] |= (byte) (byte23Low & 0x0F);
        data[24] = (byte) ((byte24High & 0x0F) << 4);
        data[24] |= (byte) (byte24Low & 0x0F);
        data[25] = (byte) ((byte25High & 0x0F) << 4);
        data[25] |= (byte) (byte25Low & 0x0F);
        // byte26Value is written little-endian in three bytes, so 0x01234567 goes out as 67 45 23
        // and its top byte is lost.
        data[26] = (byte) (byte26Value & 0xFF);
        data[27] = (byte) ((byte26Value >> 8) & 0xFF);
        data[28] = (byte) ((byte26Value >> 16) & 0xFF);

        return data;
    }

}
