package app.record;

import events.AppMarker;

/**
 * Kind of protocol record: the device value record (a key for finding its record).
 */
public interface DeviceRecord extends AppMarker {
}
