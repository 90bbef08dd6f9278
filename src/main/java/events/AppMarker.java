package events;

import protocol.Message;

/**
 * A protocol record: made by a record factory, sent as a request and filled from the reply.
 */
public interface AppMarker extends Message {
}
