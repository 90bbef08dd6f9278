/*
 * Flags codec record: each two-byte slot decodes to its first byte, unsigned, and encoding tags
 * the header as family 22, sub-type 7.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.FlagsParameter;

/**
 * Flags of each endpoint. Frame family 22, sub-type 7.
 */
public final class FlagsHolder extends BaseCodec implements FlagsParameter {
    public FlagsHolder(ResponseHandler handler) {
        super(handler);
    }

    public FlagsHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // With a zero header length, byte 16 becomes 22 and 0x70 is ORed into byte 17.
        markFamily(buffer, 22, 7);
    }
}
