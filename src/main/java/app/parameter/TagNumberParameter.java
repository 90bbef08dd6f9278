package app.parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the tag-number parameter (a key for finding its record).
 */
public interface TagNumberParameter extends AppMarker {
}
