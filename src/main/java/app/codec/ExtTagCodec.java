/*
 * Reads and writes a one-byte unsigned value through IntFieldWriter and tags records with type 22
 * and selector 8.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import app.parameter.ExtTagParameter;
import transport.ResponseHandler;

public final class ExtTagCodec extends BaseCodec implements ExtTagParameter
{
    public ExtTagCodec(ResponseHandler handler)
    {
        super(handler);
    }

    public ExtTagCodec(ResponseHandler handler, byte[] buf)
    {
        super(handler, buf);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buf)
    {
        // Width 0 takes the constructor's default branch, giving 0..255, and write's case 0 stores
        // only the low byte.
        IntFieldWriter field = new IntFieldWriter(buf, offset, 0);
        return field;
    }

    @Override
    public final void writeHeader(byte[] buf)
    {
        int index = 8;
        int length = buf[index] & 0xFF;
        buf[index + length + 8] = 22;
        buf[index + length + 9] |= 128;
    }
}
