package app.base;

import java.util.Vector;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import meshrecords.VectorEntry;
import transport.ResponseHandler;

/**
 * A record of one family and sub-type laid out as slots (see BaseCodec); the kind of its slot
 * values is fixed by the record: 0 level (SensorValue), 1 light channel (FlagValue), 2 mode
 * (ModeValue), 3 mesh mask (VectorEntry, also kept in entries), 4 channel kind (ChannelInfo),
 * 5 channel status (ChannelStatus). Configuration masks travel in bytes 12..15 (configured,
 * acknowledged, 16 bits each) and byte 17's low bit (capable).
 */
public abstract class SlotRecord extends BaseCodec {
    public final int family;
    public final int subType;
    public final int valueKind;

    public SlotRecord(ResponseHandler handler, int family, int subType, int valueKind) {
        super(handler);
        this.family = family;
        this.subType = subType;
        this.valueKind = valueKind;
    }

    public SlotRecord(ResponseHandler handler, byte[] frame, int family, int subType, int valueKind) {
        super(handler);
        this.family = family;
        this.subType = subType;
        this.valueKind = valueKind;
        this.data = frame;
        this.ready = true;
        // Parsed from a frame, so it can answer a request (only records built to be sent are valid).
        this.valid = false;
        this.meshId = frame[6] & 0xff;
        this.index = frame[7] & 0xff;
        this.configuredMask = (frame[12] & 0xff) | (frame[13] & 0xff) << 8;
        this.acknowledgedMask = (frame[14] & 0xff) | (frame[15] & 0xff) << 8;
        this.ackMask = this.acknowledgedMask;
        this.capable = (frame[17] & 1) != 0;
        this.entries = new Vector();
        for (int i = 0; i < SLOT_COUNT && SLOTS + 2 * i + 1 < frame.length; i++) {
            values[i] = read(SLOTS + 2 * i, frame);
            if (values[i] instanceof VectorEntry) {
                entries.addElement(values[i]);
            }
        }
        channels = values;
        statuses = values;
    }

    /** The record's family and sub-type as written in a frame: (family, sub-type) or -1. */
    public static int[] kindOf(byte[] frame) {
        if (!transport.RecordFactory.isValidHeader(frame) || frame.length < SLOTS) {
            return null;
        }
        int length = frame[8] & 0xff;
        if (length + 17 >= frame.length) {
            return null;
        }
        return new int[]{frame[length + 16] & 0xff, (frame[length + 17] & 0xff) >> 4};
    }

    @Override
    public FieldWriter read(int offset, byte[] buffer) {
        int low = buffer[offset] & 0xff;
        int high = buffer[offset + 1] & 0xff;
        switch (valueKind) {
            case 0:
                return levelValue(offset, buffer);
            case 1: {
                app.values.FlagValue value = new app.values.FlagValue();
                value.value = low;
                value.control = (high & 1) != 0;
                value.favorite = (high & 2) != 0;
                value.overheating = (high & 4) != 0;
                value.overloading = (high & 8) != 0;
                value.presence = (high & 16) != 0;
                value.twilight = (high & 32) != 0;
                return value;
            }
            case 3:
                return new VectorEntry(low | high << 8);
            case 4: {
                slots.ChannelInfo value = new slots.ChannelInfo();
                value.kind = low;
                return value;
            }
            case 5: {
                slots.ChannelStatus value = new slots.ChannelStatus();
                int bits = low | high << 8;
                value.favorite = (bits & 1) != 0;
                value.intrusion = (bits & 2) != 0;
                value.lowering = (bits & 4) != 0;
                value.obstacle = (bits & 8) != 0;
                value.overheating = (bits & 16) != 0;
                value.raising = (bits & 32) != 0;
                return value;
            }
            default:
                return byteValue(offset, buffer);
        }
    }

    @Override
    public void writeHeader(byte[] buffer) {
        markFamily(buffer, family, subType);
        buffer[12] = (byte) configuredMask;
        buffer[13] = (byte) (configuredMask >> 8);
        buffer[14] = (byte) acknowledgedMask;
        buffer[15] = (byte) (acknowledgedMask >> 8);
        buffer[17] |= (byte) (capable || state ? 1 : 0);
    }

    @Override
    public boolean containsIndex(int index) {
        int mask = configuredMask;
        if (values[0] instanceof VectorEntry) {
            mask = ((VectorEntry) values[0]).mask;
        }
        return index >= 0 && index < 16 && (mask & (1 << index)) != 0;
    }
}
