/*
 * Codec for the report record kind. Both constructors defer to BaseCodec (the second also passes a
 * byte buffer), each field is read through byteValue, and the header only carries the family mark.
 */
package app.contracts.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.contracts.ReportContract;

/**
 * Reports of the devices. Frame family 16, sub-type 3.
 */
public final class ReportContractImpl extends BaseCodec implements ReportContract {
    public ReportContractImpl(ResponseHandler handler) {
        super(handler);
    }

    public ReportContractImpl(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Sub-type 3 sets this header apart from data (0), event (1) and callback (2).
        markFamily(buffer, 16, 3);
    }
}
