package app.panel;

/**
 * Discovery category: the alarm panel (security). Its class is what a discovery is started with and what the usage
 * providers compare to pick the session they create.
 */
public final class AlarmBase {
    private AlarmBase() {
    }
}
