package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the event record (a key for finding its record).
 */
public interface EventContract extends AppMarker {
}
