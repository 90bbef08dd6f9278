/*
 * Codec for the per-sensor humidity record: it reads each field with the base level decoder and
 * stamps headers as family 21, sub-type 2.
 */
package app.holder;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.HumidityParameter;

/**
 * Relative humidity of each sensor. Frame family 21, sub-type 2.
 */
public final class HumidityHolder extends BaseCodec implements HumidityParameter {
    public HumidityHolder(ResponseHandler handler) {
        super(handler);
    }

    public HumidityHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return levelValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Sub-type 2 is what separates this record from the temperature record, which shares
        // family 21 with sub-type 1.
        markFamily(buffer, 21, 2);
    }
}
