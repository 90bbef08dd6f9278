package app.auth;

/**
 * Discovery category: the gateway login. Its class is what a discovery is started with and what the usage
 * providers compare to pick the session they create.
 */
public final class AuthBase {
    private AuthBase() {
    }
}
