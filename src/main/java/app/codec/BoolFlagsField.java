/*
 * Holds the fields FlagTagCodec decodes and writes them back in the same two-byte layout.
 */
package app.codec;

import app.codec.base.FieldWriter;

public final class BoolFlagsField implements FieldWriter
{
    public boolean critical;
    public int code;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;

    @Override
    public final void write(int offset, byte[] buf)
    {
        // The first byte is 1, or 33 when critical (bit 5 added), and FlagTagCodec reads back only
        // bit 5.
        buf[offset] = 1;
        if (this.critical)
        {
            buf[offset] = 33;
        }

        // Only codes 0 to 31 round-trip, since FlagTagCodec keeps just the low five bits and bits
        // 5 to 7 here carry flagC, flagD and flagE.
        byte b2 = (byte)this.code;
        buf[offset + 1] = b2;
        if (this.flagC)
        {
            byte v2 = buf[offset + 1];
            byte mask = 32;
            v2 = (byte)(v2 | mask);
            buf[offset + 1] = v2;
        }

        if (this.flagD)
        {
            byte v3 = buf[offset + 1];
            byte mask2 = 64;
            v3 |= mask2;
            buf[offset + 1] = v3;
        }

        if (this.flagE)
        {
            byte v4 = buf[offset + 1];
            byte mask3 = -128;
            v4 |= mask3;
            buf[offset + 1] = v4;
        }
    }
}
