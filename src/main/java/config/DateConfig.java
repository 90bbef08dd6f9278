package config;

import events.AppMarker;

/**
 * Kind of protocol record: the date record (a key for finding its record).
 */
public interface DateConfig extends AppMarker, app.config.ConfigTagF {
}
