/*
 * Decodes eight booleans from the low four bits of two bytes and tags outgoing records with type
 * 22 and selector 2, which CodecFactory.parseResponse maps back to this codec.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import app.parameter.BitFlagsParameter;
import transport.ResponseHandler;

public final class BitFlagsCodec extends BaseCodec implements BitFlagsParameter
{
    public BitFlagsCodec(ResponseHandler handler)
    {
        super(handler);
    }

    public BitFlagsCodec(ResponseHandler handler, byte[] buf)
    {
        super(handler, buf);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buf)
    {
        BitFlagsField field = new BitFlagsField();
        // Bits 4 to 7 of both bytes are ignored. Example: bytes 0x05, 0x18 set flag0 and flag2
        // from the first byte and only flag7 from the second, because bit 4 of 0x18 is dropped.
        byte b0 = buf[offset];
        byte mask0 = 1;
        field.flag0 = (b0 & mask0) == mask0;
        byte b = buf[offset];
        mask0 = 2;
        field.flag1 = (b & mask0) == mask0;
        byte b2 = buf[offset];
        mask0 = 4;
        field.flag2 = (b2 & mask0) == mask0;
        byte b3 = buf[offset];
        mask0 = 8;
        field.flag3 = (b3 & mask0) == mask0;
        byte b4 = buf[offset + 1];
        mask0 = 1;
        field.flag4 = (b4 & mask0) == mask0;
        byte b5 = buf[offset + 1];
        mask0 = 2;
        field.flag5 = (b5 & mask0) == mask0;
        byte b6 = buf[offset + 1];
        mask0 = 4;
        field.flag6 = (b6 & mask0) == mask0;
        byte b7 = buf[offset + 1];
        int mask1 = 8;
        field.flag7 = (b7 & mask1) == mask1;
        return field;
    }

    @Override
    public final void writeHeader(byte[] buf)
    {
        int index = 8;
        int length = buf[index] & 0xFF;
        buf[index + length + 8] = 22;
        // Because this ORs, selector 2 results only if the byte's high nibble was zero beforehand,
        // and its low nibble is kept.
        buf[index + length + 9] |= 32;
    }
}
