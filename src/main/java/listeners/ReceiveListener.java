package listeners;

/**
 * Marks a session that also takes unsolicited records.
 */
public interface ReceiveListener {
}
