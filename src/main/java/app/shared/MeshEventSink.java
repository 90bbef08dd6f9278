package app.shared;

/**
 * Marks a session that refreshes its meshes.
 */
public interface MeshEventSink {
    void refreshMeshes();
}
