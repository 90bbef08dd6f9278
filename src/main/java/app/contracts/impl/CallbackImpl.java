package app.contracts.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.contracts.Callback;

/**
 * Answers to commands. Frame family 16, sub-type 2.
 */
public final class CallbackImpl extends BaseCodec implements Callback {
    public CallbackImpl(ResponseHandler handler) {
        super(handler);
    }

    public CallbackImpl(ResponseHandler handler, byte[] buffer) {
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
        buffer[length + 16] = 16;
        buffer[length + 17] |= 32;
    }
}
