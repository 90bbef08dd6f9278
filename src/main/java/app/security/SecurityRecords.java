package app.security;

import events.AppMarker;
import transport.RecordFactory;

/**
 * Alarm panel records: flags, extra flags, dated flags, counters, dates, expiries, short and id
 * records. Their frames carry 0xA0 in byte 2 and the record code in byte 3.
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
                return new records.FlagsRecord(this, frame);
            case 0x22:
                return new records.ExtraFlagsRecord(this, frame);
            case 0x23:
                return new records.DatedFlagsRecord(this, frame);
            case 0x24:
                return new records.CounterRecord(this, frame);
            case 0x25:
                return new records.DateRecord(this, frame);
            case 0x26:
                return new records.ExpiryRecord(this, frame);
            case 0x27:
                return new records.ShortRecord(this, frame);
            case 0x28:
                return new records.IdRecord(this, frame);
            default:
                return null;
        }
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
