package tlv;

import events.AppMarker;

/**
 * Kind of protocol record: the configuration status reply (a key for finding its record).
 */
public interface RecordBase extends AppMarker {
}
