package app.codec.spec;

import events.AppMarker;

/**
 * Kind of protocol record: the threshold record (a key for finding its record).
 */
public interface ThresholdSpec extends AppMarker {
}
