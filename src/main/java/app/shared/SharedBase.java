package app.shared;

/**
 * Discovery category: the lighting channels. Its class is what a discovery is started with and what the usage
 * providers compare to pick the session they create.
 */
public final class SharedBase {
    private SharedBase() {
    }
}
