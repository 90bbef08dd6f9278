package app.config;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ConfigurationRequest extends config.ConfigurationState {
    public ConfigurationRequest(ResponseHandler handler) {
        super(handler);
    }
}
