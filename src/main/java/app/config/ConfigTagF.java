package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagF extends app.config.ConfigTagE implements AppMarker {
    public ConfigTagF(transport.ResponseHandler handler) {
        super(handler);
    }

}
