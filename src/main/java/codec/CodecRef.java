package codec;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class CodecRef extends parsing.ParsedRecord {
    public CodecRef(ResponseHandler handler) {
        super(handler);
    }
}
