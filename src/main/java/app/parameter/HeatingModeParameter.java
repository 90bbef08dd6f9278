package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the heating-mode (authorization) parameter (a key for finding its record).
 */
public interface HeatingModeParameter extends AppMarker {
}
