package app.sensor;

import app.codec.base.FieldWriter;

/**
 * Slot value of a sensor or shutter position: its level.
 */
public final class SensorValue implements FieldWriter {
    public int level;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) level;
        buffer[offset + 1] = (byte) (level >> 8);
    }
}
