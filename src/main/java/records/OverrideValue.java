package records;

import app.codec.base.FieldWriter;

/**
 * Slot value of a setpoint override: which fields apply, the mode, and whether it is timed or scheduled (same layout as the extended codec reads).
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
