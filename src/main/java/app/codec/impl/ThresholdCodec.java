package app.codec.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.codec.spec.ThresholdSpec;

/**
 * Thresholds of the alarm sensors. Frame family 18, sub-type 1.
 */
public final class ThresholdCodec extends BaseCodec implements ThresholdSpec {
    public ThresholdCodec(ResponseHandler handler) {
        super(handler);
    }

    public ThresholdCodec(ResponseHandler handler, byte[] buffer) {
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
        buffer[length + 16] = 18;
        buffer[length + 17] |= 16;
    }
}
