/*
 * Writes six shutter state flags as a two-byte little-endian value.
 */
package slots;

import app.codec.base.FieldWriter;

/**
 * Entry of a status table: the state flags of one shutter channel.
 */
public final class ChannelStatus implements FieldWriter {
    public boolean favorite;
    public boolean intrusion;
    public boolean lowering;
    public boolean obstacle;
    public boolean overheating;
    public boolean raising;

    @Override
    public void write(int offset, byte[] buffer) {
        int bits = (favorite ? 1 : 0) | (intrusion ? 2 : 0) | (lowering ? 4 : 0) | (obstacle ? 8 : 0) | (overheating ? 16 : 0) | (raising ? 32 : 0);
        buffer[offset] = (byte) bits;
        // The flags fill bits 0–5 only, so this high byte is always 0. Favorite plus raising gives
        // 33, 0.
        buffer[offset + 1] = (byte) (bits >> 8);
    }
}
