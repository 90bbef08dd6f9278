package app.record;

import device.DeviceEntity;
import transport.ResponseHandler;

/**
 * Base of the alarm event header records: the header layout is produced by d().
 */
public abstract class ParsedRecord extends DeviceEntity {
    public ParsedRecord(ResponseHandler handler) {
        super(handler);
    }

    public ParsedRecord(ResponseHandler handler, byte[] data) {
        super(handler, data);
    }

    public ParsedRecord() {
        super(null);
    }

    @Override
    public abstract byte[] d();
}
