package app.tlv;

import events.AppMarker;

/**
 * Kind of protocol record: a configuration status reply of the TLV family.
 */
public interface TlvReaderRecord extends AppMarker {
}
