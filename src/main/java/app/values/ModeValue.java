package app.values;

import app.codec.base.FieldWriter;

/**
 * Slot value of a channel mode (0..2).
 */
public final class ModeValue implements FieldWriter {
    public int value;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) value;
    }
}
