package config;

import events.AppMarker;

/**
 * Kind of protocol record: the short record (a key for finding its record).
 */
public interface ShortConfig extends AppMarker, app.config.ConfigTagH {
}
