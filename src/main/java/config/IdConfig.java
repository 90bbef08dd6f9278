package config;

import events.AppMarker;

/**
 * Kind of protocol record: the id record (a key for finding its record).
 */
public interface IdConfig extends AppMarker, app.config.ConfigTagI {
}
