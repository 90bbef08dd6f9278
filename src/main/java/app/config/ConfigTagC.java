package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagC extends app.config.ConfigTagB implements AppMarker {
    public ConfigTagC(transport.ResponseHandler handler) {
        super(handler);
    }

}
