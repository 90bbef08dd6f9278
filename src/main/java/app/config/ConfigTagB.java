package app.config;

import events.AppMarker;

/**
 * Adds no members of its own; it only extends AppMarker.
 */
public abstract class ConfigTagB extends constants.TaggedTarget implements AppMarker {
    public ConfigTagB(transport.ResponseHandler handler) {
        super(handler);
    }

}
