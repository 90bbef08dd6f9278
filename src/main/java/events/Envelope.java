/*
 * Immutable carrier of an AppMarker target, an enabled flag, an index and an untyped payload, all
 * set once in the constructor.
 */
package events;

public final class Envelope {
    public final AppMarker target;
    public final boolean enabled;
    public final int index;
    public final Object payload;

    public Envelope(AppMarker target, boolean enabled, int index, Object payload) {
        this.target = target;
        this.enabled = enabled;
        this.index = index;
        this.payload = payload;
    }
}
