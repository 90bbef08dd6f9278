package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagD extends app.config.ConfigTagC implements AppMarker {
    public ConfigTagD(transport.ResponseHandler handler) {
        super(handler);
    }

}
