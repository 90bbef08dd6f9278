package app.codec.spec;

import events.AppMarker;

/**
 * Kind of protocol record: the schedule record (a key for finding its record).
 */
public interface ScheduleSpec extends AppMarker {
}
