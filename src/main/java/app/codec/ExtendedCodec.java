/*
 * Decodes a tag byte, a three-bit value and two flags into a SimpleFieldWriter, which writes them
 * back in the same layout, and tags records with type 22 and selector 3.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import app.parameter.SetpointOverrideParameter;
import transport.ResponseHandler;

public final class ExtendedCodec extends BaseCodec implements SetpointOverrideParameter
{
    public ExtendedCodec(ResponseHandler handler)
    {
        super(handler);
    }

    public ExtendedCodec(ResponseHandler handler, byte[] buf)
    {
        super(handler, buf);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buf)
    {
        SimpleFieldWriter field = new SimpleFieldWriter();
        // Example: bytes 0x10, 0x1D give tag 16, value 5 (0x1D & 7), flagA true from bit 3 and
        // flagB true from bit 4; bits 5 to 7 are ignored.
        int val = buf[offset] & 0xFF;
        byte b2 = buf[offset + 1];
        byte mask = 7;
        int code = b2 & mask;
        field.tag = val;
        field.value = code;
        byte b3 = buf[offset + 1];
        mask = 8;
        field.flagA = (b3 & mask) == mask;
        byte b4 = buf[offset + 1];
        int mask2 = 16;
        field.flagB = (b4 & mask2) == mask2;
        return field;
    }

    public final SimpleFieldWriter defaults()
    {
        SimpleFieldWriter field = new SimpleFieldWriter();
        // Each field at its maximum: 255 fills the tag byte and 7 fills all three value bits.
        field.tag = 255;
        field.value = 7;
        field.flagA = false;
        field.flagB = false;
        return field;
    }

    @Override
    public final void writeHeader(byte[] buf)
    {
        int index = 8;
        int length = buf[index] & 0xFF;
        buf[index + length + 8] = 22;
        buf[index + length + 9] |= 48;
    }
}
