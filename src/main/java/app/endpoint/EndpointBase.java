package app.endpoint;

/**
 * Discovery category: the thermostat endpoints of the HVAC mesh. Its class is what a discovery is started with and what the usage
 * providers compare to pick the session they create.
 */
public final class EndpointBase {
    private EndpointBase() {
    }
}
