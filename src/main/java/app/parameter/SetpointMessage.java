package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the setpoint status message (a key for finding its record).
 */
public interface SetpointMessage extends AppMarker {
}
