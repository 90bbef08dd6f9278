package app.record;

import events.AppMarker;

/**
 * Kind of protocol record: the mode (write) record (a key for finding its record).
 */
public interface ModeRecord extends AppMarker {
}
