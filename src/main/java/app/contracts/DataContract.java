package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the data record (a key for finding its record).
 */
public interface DataContract extends AppMarker {
}
