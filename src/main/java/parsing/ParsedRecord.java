package parsing;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ParsedRecord extends devices.DeviceEntity {
    public ParsedRecord(ResponseHandler handler) {
        super(handler);
    }
}
