package slots;

import app.codec.base.FieldWriter;

/**
 * Entry of a channel table: the kind of the channel (0 percent, 1 switch, 2 step).
 */
public final class ChannelInfo implements FieldWriter {
    public int kind;

    @Override
    public void write(int offset, byte[] buffer) {
        buffer[offset] = (byte) kind;
    }
}
