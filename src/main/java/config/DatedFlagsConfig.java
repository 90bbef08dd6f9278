package config;

import events.AppMarker;

/**
 * Kind of protocol record: the dated flags record (a key for finding its record).
 */
public interface DatedFlagsConfig extends AppMarker, app.config.ConfigTagD {
}
