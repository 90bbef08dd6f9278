package codec;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class CodecRefB extends codec.CodecRefAlt {
    public CodecRefB(ResponseHandler handler) {
        super(handler);
    }
}
