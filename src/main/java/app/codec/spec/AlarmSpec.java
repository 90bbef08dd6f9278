package app.codec.spec;

import events.AppMarker;

/**
 * Kind of protocol record: the alarm record (a key for finding its record).
 */
public interface AlarmSpec extends AppMarker {
}
