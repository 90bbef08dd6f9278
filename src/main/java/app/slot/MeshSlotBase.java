package app.slot;

/**
 * Discovery category: the shutter slots. Its class is what a discovery is started with and what the usage
 * providers compare to pick the session they create.
 */
public final class MeshSlotBase {
    private MeshSlotBase() {
    }
}
