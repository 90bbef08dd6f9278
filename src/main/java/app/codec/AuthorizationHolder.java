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
        app.values.ModeValue value = new app.values.ModeValue();
        value.value = buffer[offset] & 0xff;
        return value;
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        int length = buffer[8] & 0xFF;
        buffer[length + 16] = 22;
        buffer[length + 17] |= 64;
    }
}
