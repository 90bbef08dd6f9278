package config;

import events.AppMarker;

/**
 * Kind of protocol record: the expiry record (a key for finding its record).
 */
public interface ExpiryConfig extends AppMarker, app.config.ConfigTagG {
}
