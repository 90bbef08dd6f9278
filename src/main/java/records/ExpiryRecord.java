/*
 * Encodes an expiry request as a 26-byte frame; the data constructor only forwards to
 * DeviceEntity. toBytes writes kind, byte 13 (0x06 plus an optional bit 4) and a little-endian
 * 16-bit code. It then packs the expiry date into bytes 17 to 20, or fills them with 0xFF when
 * there is none. It also marks the record as a read request.
 */
package records;

import config.ExpiryConfig;
import device.DeviceEntity;
import java.util.Calendar;
import java.util.Date;
import transport.ResponseHandler;

public final class ExpiryRecord extends DeviceEntity implements ExpiryConfig {

    public     int     kind;
    public     int     code;
    public     Date    expiry;
    public     boolean   byte13Bit4;

    /**
     * Instantiates a new expiry record.
     *
     * @param entity the entity
     */
    public ExpiryRecord(final ResponseHandler entity) {
        super(entity);
    }

    /**
     * Instantiates a new expiry record.
     *
     * @param entity the entity
     * @param data the data
     */
    public ExpiryRecord(final ResponseHandler entity, final byte[] data) {
        super(entity, data);
    }

    @Override
    public final byte[] toBytes() {
        // Encoding has a side effect: every call sets the inherited readRequest flag.
        readRequest = true;

        // Bytes 14 and 21 to 25 are never written and stay zero.
        byte data[] = new byte[26];

        data[12] = (byte) kind;
        data[13] = (byte) 0x06;

        if (byte13Bit4) {
            data[13] |= 0x10;
        }

        data[15] = (byte) (code & 0xFF);
        data[16] = (byte) ((code >> 8) & 0xFF);

        if (expiry != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expiry);

            // relative to year 2014
            int year = calendar.get(Calendar.YEAR) - 2014;
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            // This uses the same 32-bit layout as the dated record: from bit 0 upward, six bits of
            // seconds, six of minute, five of hour, five of day, four of month and six of year
            // offset. It is written to bytes 17 to 20.
            data[17] = (byte) ((minute & 3) << 6);
            data[17] |= (byte) (second & 0x3F);
            data[18] = (byte) ((hour & 0x0F) << 4);
            data[18] |= (byte) ((minute & 0x3F) >> 2);
            data[19] = (byte) ((month & 3) << 6);
            data[19] |= (byte) ((day & 0x1F) << 1);
            data[19] |= (byte) ((hour & 0x1F) >> 4);
            data[20] = (byte) ((year & 0x3F) << 2);
            data[20] |= (byte) ((month & 0xF) >> 2);
        } else {
            // An all-ones word takes the place of a date when expiry is null, so nothing is read
            // from Calendar.
            data[17] = (byte) 0xFF;
            data[18] = (byte) 0xFF;
            data[19] = (byte) 0xFF;
            data[20] = (byte) 0xFF;
        }

        return data;
    }

}
