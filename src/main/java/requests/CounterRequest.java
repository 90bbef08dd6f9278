package requests;

import events.AppMarker;

/**
 * Kind of protocol record: the counter command (a key for finding its record).
 */
public interface CounterRequest extends AppMarker {
}
