/*
 * Encodes a dated record into a 32-byte frame; the data constructor only forwards to DeviceEntity
 * and decodes nothing here. toBytes writes kind, a fixed 0x06, a little-endian 16-bit code and two
 * raw bytes. It then packs timestamp's calendar fields into the 32 bits of bytes 19 to 22, and
 * ends with byte23Value and a three-byte byte24Value.
 */
package records;

import config.DateConfig;
import device.DeviceEntity;
import java.util.Calendar;
import java.util.Date;
import transport.ResponseHandler;

public final class DateRecord extends DeviceEntity implements DateConfig {

    public     int     kind;
    public     int     code;
    public     int     byte17Value;
    public     int     byte18Value;
    public     Date    timestamp;
    public     int     byte23Value;
    public     int     byte24Value;

    /**
     * Instantiates a new date record.
     *
     * @param entity the entity
     */
    public DateRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new date record.
     *
     * @param entity the entity
     * @param data the data
     */
    public DateRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = new byte[32];

        data[12] = (byte) kind;
        data[13] = (byte) 0x06;
        data[15] = (byte) (code & 0xFF);
        data[16] = (byte) ((code >> 8) & 0xFF);
        data[17] = (byte) byte17Value;
        data[18] = (byte) byte18Value;

        // Calendar.getInstance uses the JVM's default time zone, so the packed fields are local
        // time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp);

        // relative to year 2014
        int year = calendar.get(Calendar.YEAR) - 2014;
        // Calendar months are zero-based, so one is added to send 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Read as one little-endian 32-bit word, seconds take bits 0 to 5, minute 6 to 11, hour 12
        // to 16, day 17 to 21, month 22 to 25 and the year offset 26 to 31. For example, minute 37
        // (100101) puts 01 in the top bits of byte 19 and 1001 in the low nibble of byte 20.
        data[19] = (byte) ((minute & 3) << 6);
        data[19] |= (byte) (second & 0x3F);
        data[20] = (byte) ((hour & 0x0F) << 4);
        data[20] |= (byte) ((minute & 0x3F) >> 2);
        data[21] = (byte) ((month & 3) << 6);
        data[21] |= (byte) ((day & 0x1F) << 1);
        data[21] |= (byte) ((hour & 0x1F) >> 4);
        // Six bits hold year offsets 0 to 63; larger offsets wrap.
        data[22] = (byte) ((year & 0x3F) << 2);
        data[22] |= (byte) ((month & 0x0F) >> 2);

        data[23] = (byte) byte23Value;
        data[24] = (byte) (byte24Value & 0xFF);
        data[25] = (byte) ((byte24Value >> 8) & 0xFF);
        data[26] = (byte) ((byte24Value >> 16) & 0xFF);

        return data;
    }

}
