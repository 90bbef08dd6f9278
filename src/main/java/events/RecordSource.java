package events;

/**
 * Where records of the gateway come from and requests go to (the packet controller).
 */
public interface RecordSource extends Channel {
}
