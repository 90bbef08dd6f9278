package app.config;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ConfigurationState extends app.request.ChannelRequest {
    public ConfigurationState(ResponseHandler handler) {
        super(handler);
    }
}
