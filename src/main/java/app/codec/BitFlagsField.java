package app.codec;

import app.codec.base.FieldWriter;

/**
 * Slot value of the bit-flags codec: eight flags, the low nibbles of two bytes.
 */
public final class BitFlagsField implements FieldWriter {
    public boolean flag0;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public boolean flag6;
    public boolean flag7;

    @Override
    public final void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) ((flag0 ? 1 : 0) | (flag1 ? 2 : 0) | (flag2 ? 4 : 0) | (flag3 ? 8 : 0));
        buffer[offset + 1] = (byte) ((flag4 ? 1 : 0) | (flag5 ? 2 : 0) | (flag6 ? 4 : 0) | (flag7 ? 8 : 0));
    }
}
