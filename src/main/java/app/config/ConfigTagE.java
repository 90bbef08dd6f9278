package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagE extends app.config.ConfigTagD implements AppMarker {
    public ConfigTagE(transport.ResponseHandler handler) {
        super(handler);
    }

}
