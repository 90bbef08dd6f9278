package handlers;

/**
 * Marks a session that handles a mesh's endpoint lists.
 */
public interface MeshHandler {
}
