package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagI extends app.config.ConfigTagH implements AppMarker {
    public ConfigTagI(transport.ResponseHandler handler) {
        super(handler);
    }

}
