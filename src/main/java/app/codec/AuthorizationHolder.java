/*
 * Heating-mode codec record: each two-byte slot decodes to one unsigned byte, and encoding tags
 * the header as family 22, sub-type 4.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.HeatingModeParameter;

/**
 * Heating authorization of each endpoint (the heating-mode parameter). Frame family 22, sub-type 4.
 */
public final class AuthorizationHolder extends BaseCodec implements HeatingModeParameter {
    public AuthorizationHolder(ResponseHandler handler) {
        super(handler);
    }

    public AuthorizationHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // In a toBytes buffer, whose header length byte is zero, byte 16 becomes 22 and 0x40 is
        // ORed into byte 17.
        markFamily(buffer, 22, 4);
    }
}
