package protocol;

/**
 * A message of the gateway protocol: a request the app sends or a record parsed from a frame
 * the gateway sent.
 */
public interface Message {
}
