package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the bit-flags parameter (a key for finding its record).
 */
public interface BitFlagsParameter extends AppMarker {
}
