package app.record;

import events.AppMarker;

/**
 * Kind of protocol record: the channel status record (a key for finding its record).
 */
public interface ChannelRecord extends AppMarker {
}
