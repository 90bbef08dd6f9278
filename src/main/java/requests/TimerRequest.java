package requests;

import events.AppMarker;

/**
 * Kind of protocol record: the timer command (a key for finding its record).
 */
public interface TimerRequest extends AppMarker {
}
