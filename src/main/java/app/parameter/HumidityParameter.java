package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the humidity sensor parameter (a key for finding its record).
 */
public interface HumidityParameter extends AppMarker {
}
