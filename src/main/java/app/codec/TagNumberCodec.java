/*
 * Decodes a tag byte, a three-bit value and five flags from bits 3 to 7 of the second byte into a
 * FlagsWriter, and tags records with type 22 and selector 1.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import app.parameter.TagNumberParameter;
import transport.ResponseHandler;

public final class TagNumberCodec extends BaseCodec implements TagNumberParameter
{
    public TagNumberCodec(ResponseHandler handler)
    {
        super(handler);
    }

    public TagNumberCodec(ResponseHandler handler, byte[] buf)
    {
        super(handler, buf);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buf)
    {
        FlagsWriter field = new FlagsWriter();
        // Example: a second byte of 0xA9 gives value 1 and sets flagA (bit 3), flagC (bit 5) and
        // flagE (bit 7).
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
        mask = 16;
        field.flagB = (b4 & mask) == mask;
        byte b5 = buf[offset + 1];
        mask = 32;
        field.flagC = (b5 & mask) == mask;
        byte b6 = buf[offset + 1];
        mask = 64;
        field.flagD = (b6 & mask) == mask;
        byte b7 = buf[offset + 1];
        int mask2 = 128;
        // Compared as ints: the sign-extended byte masked with 128 equals 128 exactly when bit 7
        // is set.
        field.flagE = (b7 & mask2) == mask2;
        return field;
    }

    @Override
    public final void writeHeader(byte[] buf)
    {
        int index = 8;
        int length = buf[index] & 0xFF;
        buf[index + length + 8] = 22;
        buf[index + length + 9] |= 16;
    }
}
