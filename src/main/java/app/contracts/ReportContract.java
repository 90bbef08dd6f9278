package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the report record (a key for finding its record).
 */
public interface ReportContract extends AppMarker {
}
