/*
 * Holds one integer and a width that selects its byte layout: width 5 is a two-byte little-endian
 * value, every other width a single byte. One constructor decodes from a buffer, the other starts
 * at zero for writing.
 */
package app.codec;

import app.codec.base.FieldWriter;

public final class IntFieldWriter implements FieldWriter
{
    /**
     * Fixed at construction; widths with no explicit case fall to the default branches, which
     * behave like the one-byte cases.
     */
    public final int width;
    public int value;

    public IntFieldWriter(int width)
    {
        this.width = width;
        this.value = 0;
    }

    @Override
    public final void write(int offset, byte[] buf)
    {
        // Every width except 5 stores only the low eight bits, so 300 is written as 44.
        switch (this.width)
        {
            case 0:
                int v0 = this.value;
                buf[offset] = (byte)v0;
                break;
            case 1:
                int v1 = this.value;
                buf[offset] = (byte)v1;
                break;
            case 2:
                int v2 = this.value;
                buf[offset] = (byte)v2;
                break;
            case 3:
                int v3 = this.value;
                buf[offset] = (byte)v3;
                break;
            case 4:
                int v4 = this.value;
                byte b4 = (byte)v4;
                buf[offset] = b4;
                break;
            case 5:
                // 16-bit little-endian value
                int v5 = this.value;
                byte b6 = (byte)(v5 >> 8 & 0xFF);
                buf[offset + 1] = b6;
                byte b5 = (byte)( v5 & 0xFF);
                buf[offset] = b5;
                break;
            case 6:
                int v6 = this.value;
                buf[offset] = (byte)v6;
                break;
            default:
                int vd = this.value;
                buf[offset] = (byte)vd;
                break;
        }
    }

    public IntFieldWriter(byte[] buf, int offset, int width)
    {
        this.width = width;
        // Widths 1 to 4, 6, 7 and the default read one unsigned byte, 0..255.
        switch (width)
        {
            case 1:
                this.value = buf[offset] & 0xFF;
                break;
            case 2:
                this.value = buf[offset] & 0xFF;
                break;
            case 3:
                this.value = buf[offset] & 0xFF;
                break;
            case 4:
                this.value = buf[offset] & 0xFF;
                break;
            case 5:
                // value is still 0 here, so the ORs build it from scratch; the high byte is not
                // masked, making the result signed 16-bit: bytes 0x34, 0x12 give 4660 and 0x34,
                // 0xFF give -204, which case 5 of write stores back as the same two bytes.
                this.value |= buf[offset] & 0xFF;
                this.value |= buf[offset + 1] << 8;
                break;
            case 6:
                this.value = buf[offset] & 0xFF;
                break;
            case 7:
                this.value = buf[offset] & 0xFF;
                break;
            default:
                this.value = buf[offset] & 0xFF;
                break;
        }
    }
}
