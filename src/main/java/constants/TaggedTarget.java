package constants;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class TaggedTarget extends codec.CodecRefC {
    public TaggedTarget(ResponseHandler handler) {
        super(handler);
    }
}
