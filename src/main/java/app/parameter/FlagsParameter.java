package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the flags parameter (a key for finding its record).
 */
public interface FlagsParameter extends AppMarker {
}
