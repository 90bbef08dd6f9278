/*
 * Decodes a critical flag, a five-bit code and three flags from two bytes into a BoolFlagsField,
 * and tags outgoing records with type byte 22.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import app.parameter.FlagTagParameter;
import transport.ResponseHandler;

public final class FlagTagCodec extends BaseCodec implements FlagTagParameter
{
    public FlagTagCodec(ResponseHandler handler)
    {
        super(handler);
    }

    public FlagTagCodec(ResponseHandler handler, byte[] buf)
    {
        super(handler, buf);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buf)
    {
        BoolFlagsField field = new BoolFlagsField();
        // Only bit 5 of the first byte matters, so first bytes 0x21 and 0x20 both give critical
        // true.
        byte b = buf[offset];
        byte mask = 32;
        int check = b & mask;
        mask = 32;
        boolean flag = false;
        if (check == mask)
        {
            flag = true;
        }

        byte val = buf[offset + 1];
        byte mask2 = 31;
        int code = val & mask2;
        field.critical = flag;
        field.code = code;
        byte b2 = buf[offset + 1];
        mask2 = 32;
        field.flagC = (b2 & mask2) == mask2;
        byte b3 = buf[offset + 1];
        mask2 = 64;
        field.flagD = (b3 & mask2) == mask2;
        byte b4 = buf[offset + 1];
        int mask3 = 128;
        field.flagE = (b4 & mask3) == mask3;
        return field;
    }

    @Override
    public final void writeHeader(byte[] buf)
    {
        int index = 8;
        int length = buf[index] & 0xFF;
        // The selector byte is left as it is, so parseResponse yields selector 0 and a
        // FlagTagCodec only when its high nibble is already zero.
        buf[index + length + 8] = 22;
    }
}
