/*
 * Codec for the data record kind. Both constructors defer to BaseCodec (the second also passes a
 * byte buffer), each field is read through byteValue, and the header only carries the family mark.
 */
package app.contracts.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.contracts.DataContract;

/**
 * Data values of the devices. Frame family 16, sub-type 0.
 */
public final class DataContractImpl extends BaseCodec implements DataContract {
    public DataContractImpl(ResponseHandler handler) {
        super(handler);
    }

    public DataContractImpl(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Unlike the callback codec, no channel byte is written into byte 6 here.
        markFamily(buffer, 16, 0);
    }
}
