package app.values;

import app.codec.base.FieldWriter;

/**
 * Slot value of a light channel: its level and state flags (one bit each in the second byte).
 */
public final class FlagValue implements FieldWriter {
    public int value;
    public boolean control;
    public boolean favorite;
    public boolean overheating;
    public boolean overloading;
    public boolean presence;
    public boolean twilight;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) ((control ? 1 : 0) | (favorite ? 2 : 0) | (overheating ? 4 : 0) | (overloading ? 8 : 0) | (presence ? 16 : 0) | (twilight ? 32 : 0));
    }
}
