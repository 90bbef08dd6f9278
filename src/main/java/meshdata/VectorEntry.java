package meshdata;

import app.codec.base.FieldWriter;

/**
 * One entry of a mesh list record: the bit mask of the endpoints (or slots) present on one mesh,
 * bit i for endpoint i. Readers name the mask mask, bits or slotMask; all hold the same value.
 */
public class VectorEntry implements FieldWriter {
    public final int mask;

    public VectorEntry(int mask) {
        this.mask = mask;
    }

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) mask;
        buffer[offset + 1] = (byte) (mask >> 8);
    }

    public static int read(int offset, byte[] buffer) {
        return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8;
    }
}
