package codec;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class CodecRefC extends codec.CodecRefB {
    public CodecRefC(ResponseHandler handler) {
        super(handler);
    }
}
