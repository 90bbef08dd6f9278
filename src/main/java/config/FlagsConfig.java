package config;

import events.AppMarker;

/**
 * Kind of protocol record: the flags record (a key for finding its record).
 */
public interface FlagsConfig extends AppMarker, app.config.ConfigTagB {
}
