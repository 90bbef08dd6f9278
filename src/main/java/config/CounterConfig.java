package config;

import events.AppMarker;

/**
 * Kind of protocol record: the counter record (a key for finding its record).
 */
public interface CounterConfig extends AppMarker, app.config.ConfigTagE {
}
