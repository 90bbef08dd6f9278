package config;

import events.AppMarker;

/**
 * Kind of protocol record: the extra flags record (a key for finding its record).
 */
public interface ExtraFlagsConfig extends AppMarker, app.config.ConfigTagC {
}
