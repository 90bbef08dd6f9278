package app.security;

import events.AppMarker;
import transport.RecordFactory;

/**
 * Alarm panel records: flags, extra flags, dated flags, counters, dates, expiries, short and id
 * records, and the panel's events (HeaderV2, HeaderV3). Their frames carry 0xA0 in byte 2 and the
 * record code in byte 3; the fields of the record start at byte 12. Bytes 4 to 11 address it:
 * byte 4 flags (1 read request, 2 broadcast, 4 panel report, 8 outgoing, 16 suppressed), byte 5
 * the panel's verdict (bit 7 access code accepted, low nibble an error code), byte 6 the address
 * of the device (in a request: the device removed or associated), byte 7 its channel, byte 8 zero
 * (no variable part), bytes 9 to 11 a channel mask (24 bits, low byte first).
 */
public final class SecurityRecords extends RecordFactory {
    public static final SecurityRecords instance = new SecurityRecords();
    public static final int FRAME_TYPE = 0xA0;

    public SecurityRecords() {
        super(FRAME_TYPE);
    }

    @Override
    public AppMarker findResponse(Class type) {
        if (type == app.config.ConfigTagB.class) {
            return new records.FlagsRecord(this);
        }
        if (type == app.config.ConfigTagC.class) {
            return new records.ExtraFlagsRecord(this);
        }
        if (type == app.config.ConfigTagD.class) {
            return new records.DatedFlagsRecord(this);
        }
        if (type == app.config.ConfigTagE.class) {
            return new records.CounterRecord(this);
        }
        if (type == app.config.ConfigTagF.class) {
            return new records.DateRecord(this);
        }
        if (type == app.config.ConfigTagG.class) {
            return new records.ExpiryRecord(this);
        }
        if (type == app.config.ConfigTagH.class) {
            return new records.ShortRecord(this);
        }
        if (type == app.config.ConfigTagI.class) {
            return new records.IdRecord(this);
        }
        if (type == codec.CodecRef.class) {
            return new records.ShortRecord(this);
        }
        if (type == codec.CodecRefAlt.class) {
            return new records.CounterRecord(this);
        }
        if (type == codec.CodecRefB.class) {
            return new records.IdRecord(this);
        }
        if (type == codec.CodecRefC.class) {
            return new records.DateRecord(this);
        }
        return null;
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        if (!isValidHeader(frame) || (frame[2] & 0xff) != FRAME_TYPE) {
            return null;
        }
        switch (frame[3] & 0xff) {
            case 0x21:
                return decode(new records.FlagsRecord(this, frame), frame);
            case 0x22:
                return decode(new records.ExtraFlagsRecord(this, frame), frame);
            case 0x23:
                return decode(new records.DatedFlagsRecord(this, frame), frame);
            case 0x24:
                return decode(new records.CounterRecord(this, frame), frame);
            case 0x25:
                return decode(new records.DateRecord(this, frame), frame);
            case 0x26:
                return decode(new records.ExpiryRecord(this, frame), frame);
            case 0x27:
                return decode(new records.ShortRecord(this, frame), frame);
            case 0x28:
                return decode(new records.IdRecord(this, frame), frame);
            case 0x29:
                return decode(new app.header.HeaderV2(this, frame), frame);
            case 0x2A:
                return decode(new app.header.HeaderV3(this, frame), frame);
            default:
                return null;
        }
    }

    /** The header of a received record (see above); counter and slot also under the names their readers use. */
    public static AppMarker decode(devices.DeviceEntity record, byte[] frame) {
        int flags = frame[4] & 0xff;
        record.received = true;
        record.broadcast = (flags & 2) != 0;
        record.panelReport = (flags & 4) != 0;
        record.outgoing = (flags & 8) != 0;
        record.suppressed = (flags & 16) != 0;
        record.accessStatus = (frame[5] & 0x80) != 0 ? 1 : 0;
        record.errorCode = frame[5] & 0x0f;
        record.entityId = frame[6] & 0xff;
        record.index = frame[7] & 0xff;
        record.channelMask = (frame[9] & 0xff) | (frame[10] & 0xff) << 8 | (frame[11] & 0xff) << 16;
        // A list entry is read from its frame.
        record.payload = frame;
        if (record instanceof records.CounterRecord) {
            record.count = ((records.CounterRecord) record).counter;
        } else if (record instanceof records.ShortRecord) {
            record.status = ((records.ShortRecord) record).slot;
        }
        return (AppMarker) record;
    }

    /** The frame of a record to send: its fields, then the header (see above). */
    public static byte[] frameOf(device.DeviceEntity record) {
        record.readRequest |= record.statusQuery;
        int address = record.entityId;
        if (record instanceof records.CounterRecord) {
            ((records.CounterRecord) record).counter = record.count;
        } else if (record instanceof records.DateRecord) {
            // An association names the address it gives the new device, dated when it is sent.
            address = record.elapsed;
            if (((records.DateRecord) record).timestamp == null) {
                ((records.DateRecord) record).timestamp = new java.util.Date();
            }
        } else if (record instanceof records.IdRecord) {
            // A removal names the device by its address alone: that is also its id.
            address = record.value;
            if (record.hexId == null) {
                record.hexId = Integer.toHexString(record.value);
            }
        }
        byte[] frame = record.toBytes();
        frame[0] = (byte) (frame.length + 2);
        frame[2] = (byte) FRAME_TYPE;
        frame[3] = (byte) codeOf(record);
        frame[4] = (byte) ((record.readRequest ? 1 : 0) | (record.broadcast ? 2 : 0));
        frame[6] = (byte) address;
        frame[7] = (byte) record.index;
        frame[9] = (byte) record.channelMask;
        frame[10] = (byte) (record.channelMask >> 8);
        frame[11] = (byte) (record.channelMask >> 16);
        return frame;
    }

    /** The code of a record of this family, 0 for others. */
    public static int codeOf(Object record) {
        if (record instanceof records.FlagsRecord) {
            return 0x21;
        }
        if (record instanceof records.ExtraFlagsRecord) {
            return 0x22;
        }
        if (record instanceof records.DatedFlagsRecord) {
            return 0x23;
        }
        if (record instanceof records.CounterRecord) {
            return 0x24;
        }
        if (record instanceof records.DateRecord) {
            return 0x25;
        }
        if (record instanceof records.ExpiryRecord) {
            return 0x26;
        }
        if (record instanceof records.ShortRecord) {
            return 0x27;
        }
        if (record instanceof records.IdRecord) {
            return 0x28;
        }
        return 0;
    }
}
