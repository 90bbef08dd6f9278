package tlvstate;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ConfigurationState extends configuration.ConfigurationState {
    public ConfigurationState(ResponseHandler handler) {
        super(handler);
    }
}
