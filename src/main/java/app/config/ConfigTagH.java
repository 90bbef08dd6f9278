package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagH extends app.config.ConfigTagG implements AppMarker {
    public ConfigTagH(transport.ResponseHandler handler) {
        super(handler);
    }

}
