package app.codec.spec;

import events.AppMarker;

/**
 * Kind of protocol record: the operating-mode record (a key for finding its record).
 */
public interface ModeSpec extends AppMarker {
}
