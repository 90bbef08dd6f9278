/*
 * Setpoint codec record, family 22, sub-type 5: each two-byte slot decodes to a 16-bit setpoint
 * held in a SetpointValue.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.SetpointParameter;

/**
 * Setpoint of each endpoint, in tenths of a degree. Frame family 22, sub-type 5.
 */
public final class SetpointHolder extends BaseCodec implements SetpointParameter {
    public SetpointHolder(ResponseHandler handler) {
        super(handler);
    }

    public SetpointHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        app.codec.SetpointValue value = new app.codec.SetpointValue();
        // Unsigned 16 bits, low byte first, the same order SetpointValue.write uses: 0xD2, 0x00
        // give 210, that is 21.0 degrees.
        value.value = (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8;
        return value;
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        markFamily(buffer, 22, 5);
    }
}
