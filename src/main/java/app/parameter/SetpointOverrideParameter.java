package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the setpoint override parameter (a key for finding its record).
 */
public interface SetpointOverrideParameter extends AppMarker {
}
