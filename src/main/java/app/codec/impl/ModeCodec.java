/*
 * Partition-mode codec record: each slot decodes to its first byte, 0-255, and encoding tags the
 * header as family 18, sub-type 0.
 */
package app.codec.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.codec.spec.ModeSpec;

/**
 * Operating mode of the alarm partitions. Frame family 18, sub-type 0.
 */
public final class ModeCodec extends BaseCodec implements ModeSpec {
    public ModeCodec(ResponseHandler handler) {
        super(handler);
    }

    public ModeCodec(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Sub-type 0 ORs nothing into byte 17, leaving its high nibble as it was, which is zero in
        // a fresh toBytes buffer.
        markFamily(buffer, 18, 0);
    }
}
