/*
 * Partition-schedule codec record: each two-byte slot decodes to one unsigned byte, and encoding
 * tags the header as family 18, sub-type 4.
 */
package app.codec.impl;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.codec.spec.ScheduleSpec;

/**
 * Schedules of the alarm partitions. Frame family 18, sub-type 4.
 */
public final class ScheduleCodec extends BaseCodec implements ScheduleSpec {
    public ScheduleCodec(ResponseHandler handler) {
        super(handler);
    }

    public ScheduleCodec(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        return byteValue(offset, buffer);
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        // Byte 16 of a toBytes buffer becomes 18, and 0x40 is ORed into byte 17.
        markFamily(buffer, 18, 4);
    }
}
