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
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        markFamily(buffer, 16, 2);
        // The shutter's group (mesh); the channel is the slot (index).
        buffer[6] = (byte) channel;
    }
}
