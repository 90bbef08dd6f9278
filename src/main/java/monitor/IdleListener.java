package monitor;

/**
 * Marks a session that is told when the link is idle.
 */
public interface IdleListener {
}
