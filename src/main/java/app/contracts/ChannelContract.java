package app.contracts;

import events.AppMarker;

/**
 * Kind of protocol record: the channel table record (a key for finding its record).
 */
public interface ChannelContract extends AppMarker {
}
