/*
 * Alarm-zone codec record: each two-byte slot decodes to one unsigned byte, and encoding tags the
 * header as family 18, sub-type 3.
 */
package app.codec.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.codec.spec.AlarmSpec;

/**
 * Alarm states of the alarm zones. Frame family 18, sub-type 3.
 */
public final class AlarmCodec extends BaseCodec implements AlarmSpec {
    public AlarmCodec(ResponseHandler handler) {
        super(handler);
    }

    public AlarmCodec(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // In a toBytes buffer byte 16 becomes 18 and 0x30 is ORed into byte 17.
        markFamily(buffer, 18, 3);
    }
}
