/*
 * Marker type: an AppMarker with no members of its own.
 */
package constants;

import events.AppMarker;

public interface DefaultTarget extends AppMarker {
}
