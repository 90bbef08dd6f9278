package requests;

import events.AppMarker;

/**
 * Kind of protocol record: the data block command (a key for finding its record).
 */
public interface DataBlockRequest extends AppMarker {
}
