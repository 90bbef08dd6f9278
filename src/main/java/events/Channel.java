package events;

/**
 * The link to the gateway that operations are queued on (the packet controller).
 */
public interface Channel {
}
