package app.codec.base;

import device.DeviceEntity;
import transport.ResponseHandler;

/**
 * Base of the codec records: a header, then two bytes per slot (slot i at SLOTS + 2 i). The
 * subclass reads a slot (read) and marks the record's family in the header (writeHeader).
 */
public abstract class BaseCodec extends DeviceEntity {
    public static final int SLOTS = 20;
    public static final int SLOT_COUNT = 16;

    public BaseCodec(ResponseHandler handler) {
        super(handler);
    }

    public BaseCodec(ResponseHandler handler, byte[] data) {
        super(handler, data);
        for (int i = 0; i < SLOT_COUNT && SLOTS + 2 * i + 1 < data.length; i++) {
            values[i] = read(SLOTS + 2 * i, data);
        }
    }

    public abstract FieldWriter read(int offset, byte[] buffer);

    public abstract void writeHeader(byte[] buffer);

    /** Marks the family after the variable header, the sub-type in the next byte's high nibble. */
    public static void markFamily(byte[] buffer, int family, int subType) {
        int length = buffer[8] & 0xFF;
        buffer[length + 16] = (byte) family;
        buffer[length + 17] |= (byte) (subType << 4);
    }

    /** A signed 16-bit level, low byte first. */
    public static FieldWriter levelValue(int offset, byte[] buffer) {
        app.sensor.SensorValue value = new app.sensor.SensorValue();
        value.level = (buffer[offset] & 0xff) | (buffer[offset + 1] << 8);
        return value;
    }

    /** A one-byte slot value. */
    public static FieldWriter byteValue(int offset, byte[] buffer) {
        app.values.ModeValue value = new app.values.ModeValue();
        value.value = buffer[offset] & 0xff;
        return value;
    }

    @Override
    public byte[] toBytes() {
        byte[] buffer = new byte[SLOTS + 2 * SLOT_COUNT];
        buffer[8] = 0;
        // The device's address; a record addressed through other fields writes them in writeHeader.
        buffer[7] = (byte) index;
        buffer[6] = (byte) meshId;
        writeHeader(buffer);
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (values[i] instanceof FieldWriter) {
                ((FieldWriter) values[i]).write(SLOTS + 2 * i, buffer);
            }
        }
        return buffer;
    }
}
