package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the extended-tag parameter (a key for finding its record).
 */
public interface ExtTagParameter extends AppMarker {
}
