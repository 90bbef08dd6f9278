/*
 * Plain holder for the tag, value and flagA to flagE that TagNumberCodec.read fills from two
 * bytes.
 */
package app.codec;

import app.codec.base.FieldWriter;

public final class FlagsWriter implements FieldWriter
{
    public int tag;
    public int value;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;

    // Nothing is serialized for this field.
    @Override
    public final void write(int offset, byte[] buf)
    {
    }
}
