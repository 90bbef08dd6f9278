package codec;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class CodecRefAlt extends codec.CodecRef {
    public CodecRefAlt(ResponseHandler handler) {
        super(handler);
    }
}
