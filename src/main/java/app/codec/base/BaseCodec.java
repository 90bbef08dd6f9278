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

    @Override
    public byte[] toBytes() {
        byte[] buffer = new byte[SLOTS + 2 * SLOT_COUNT];
        buffer[8] = 0;
        writeHeader(buffer);
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (values[i] instanceof FieldWriter) {
                ((FieldWriter) values[i]).write(SLOTS + 2 * i, buffer);
            }
        }
        buffer[7] = (byte) index;
        buffer[6] = (byte) meshId;
        return buffer;
    }
}
