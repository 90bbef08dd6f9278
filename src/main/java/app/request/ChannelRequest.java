package app.request;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ChannelRequest extends app.values.ChannelValues {
    public ChannelRequest(ResponseHandler handler) {
        super(handler);
    }
}
