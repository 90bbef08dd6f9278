package app.codec.spec;

import events.AppMarker;

/**
 * Kind of protocol record: the on/off record (a key for finding its record).
 */
public interface ToggleSpec extends AppMarker {
}
