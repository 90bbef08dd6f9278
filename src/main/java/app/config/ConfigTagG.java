package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagG extends app.config.ConfigTagF implements AppMarker {
    public ConfigTagG(transport.ResponseHandler handler) {
        super(handler);
    }

}
