package requests;

import events.AppMarker;

/**
 * Kind of protocol record: the status command (a key for finding its record).
 */
public interface StatusRequest extends AppMarker {
}
