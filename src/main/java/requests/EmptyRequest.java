package requests;

import events.AppMarker;

/**
 * Kind of protocol record: the empty command (a key for finding its record).
 */
public interface EmptyRequest extends AppMarker {
}
