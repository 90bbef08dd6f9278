package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the status table record (a key for finding its record).
 */
public interface StatusContract extends AppMarker {
}
