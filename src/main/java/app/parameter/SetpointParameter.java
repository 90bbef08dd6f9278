package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the setpoint parameter (a key for finding its record).
 */
public interface SetpointParameter extends AppMarker {
}
