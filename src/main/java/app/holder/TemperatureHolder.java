/*
 * Codec for the per-sensor indoor temperature record: it reads fields with the same level decoder
 * the humidity record uses and stamps headers as family 21, sub-type 1.
 */
package app.holder;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.IndoorTemperatureParameter;

/**
 * Indoor temperature of each sensor, in hundredths of a degree. Frame family 21, sub-type 1.
 */
public final class TemperatureHolder extends BaseCodec implements IndoorTemperatureParameter {
    public TemperatureHolder(ResponseHandler handler) {
        super(handler);
    }

    public TemperatureHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return levelValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Sub-type 1 must stay distinct from the humidity record's 2, because both records share
        // family 21.
        markFamily(buffer, 21, 1);
    }
}
