package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the flag-tag parameter (a key for finding its record).
 */
public interface FlagTagParameter extends AppMarker {
}
