package configuration;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ConfigurationState extends app.config.ConfigurationRequest {
    public ConfigurationState(ResponseHandler handler) {
        super(handler);
    }
}
