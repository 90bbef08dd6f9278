/*
 * Codec for the event record kind. Both constructors defer to BaseCodec (the second also passes a
 * byte buffer), each field is read through byteValue, and the header only carries the family mark.
 */
package app.contracts.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.contracts.EventContract;

/**
 * Events of the devices. Frame family 16, sub-type 1.
 */
public final class EventContractImpl extends BaseCodec implements EventContract {
    public EventContractImpl(ResponseHandler handler) {
        super(handler);
    }

    public EventContractImpl(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Sub-type 1 is the only difference from the data and report codecs; no channel byte
        // follows the mark.
        markFamily(buffer, 16, 1);
    }
}
