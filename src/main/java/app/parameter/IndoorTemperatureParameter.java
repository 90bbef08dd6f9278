package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the indoor temperature sensor parameter (a key for finding its record).
 */
public interface IndoorTemperatureParameter extends AppMarker {
}
