/*
 * Writes the tag and value fields ExtendedCodec reads, one byte each, setting bits 3 and 4 of the
 * second byte for flagA and flagB.
 */
package app.codec;

import app.codec.base.FieldWriter;

public final class SimpleFieldWriter implements FieldWriter
{
    public int tag;
    public int value;
    public boolean flagA;
    public boolean flagB;

    @Override
    public final void write(int offset, byte[] buf)
    {
        byte b = (byte)this.tag;
        buf[offset] = b;
        // The value byte is stored whole, and ExtendedCodec reads back only its low three bits.
        byte b2 = (byte)this.value;
        buf[offset + 1] = b2;
        if (this.flagA)
        {
            byte v2 = buf[offset + 1];
            byte mask = 8;
            v2 = (byte)(v2 | mask);
            buf[offset + 1] = v2;
        }

        if (this.flagB)
        {
            byte v3 = buf[offset + 1];
            byte mask2 = 16;
            v3 |= mask2;
            buf[offset + 1] = v3;
        }
    }
}
