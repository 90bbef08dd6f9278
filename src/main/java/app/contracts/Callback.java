/*
 * Marker interface that adds no members to TaggedTarget.
 */
package app.contracts;

import events.TaggedTarget;

public interface Callback extends TaggedTarget {
}
