package records;

import app.codec.base.FieldWriter;

/**
 * Slot value of a thermostat override (22/3, the layout the extended codec reads): its first byte
 * (fieldMask) the override's duration in steps of DeviceParameter.STEP_MINUTES, 255 for none; the
 * mode (7 leaves it unchanged); whether it is timed or scheduled.
 */
public final class OverrideValue implements FieldWriter {
    public int fieldMask;
    public int mode;
    public boolean timed;
    public boolean scheduled;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) fieldMask;
        buffer[offset + 1] = (byte) ((mode & 7) | (timed ? 8 : 0) | (scheduled ? 16 : 0));
    }
}
