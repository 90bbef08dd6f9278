package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the sensor record (a key for finding its record).
 */
public interface SensorRecord extends AppMarker {
}
