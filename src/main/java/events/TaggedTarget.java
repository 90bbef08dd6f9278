/*
 * Marker type: an AppMarker with no members of its own.
 */
package events;

public interface TaggedTarget extends AppMarker {
}
