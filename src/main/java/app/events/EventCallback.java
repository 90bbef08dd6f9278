package app.events;

import events.Listener;
import events.Receiver;

/**
 * Receives a container's completed requests and incoming records.
 */
public interface EventCallback extends Listener, Receiver {
}
