package app.codec;

import app.codec.base.FieldWriter;

/**
 * Slot value of a setpoint request or reply.
 */
public final class SetpointValue implements FieldWriter {
    public int value;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
    }
}
