package transport;

import events.TaggedTarget;

/**
 * A record kept as its raw frame (trailer removed): requests built byte by byte (login) and
 * received frames no record family recognises.
 */
public final class BytesRequest extends BaseRequest implements TaggedTarget {
    public byte[] payload;

    public BytesRequest(ResponseHandler handler) {
        super(handler);
        this.valid = true;
    }

    public BytesRequest(ResponseHandler handler, byte[] frame) {
        super(handler);
        this.payload = frame;
        this.ready = true;
    }

    @Override
    public byte[] toFrame() {
        return payload;
    }
}
