/*
 * Replaces LinkedMap's linear key scan with a HashMap lookup. removeEntry reaches this lookup
 * through super, then drops the key from mEntries.
 */
package app.linked;

import java.util.HashMap;

public final class TrackedMap extends LinkedMap {
    public final HashMap mEntries = new HashMap();

    @Override
    public final Node findEntry(Object obj) {
        return (Node) this.mEntries.get(obj);
    }

    @Override
    public final Object removeEntry(Object obj) {
        Object removed = super.removeEntry(obj);
        this.mEntries.remove(obj);
        return removed;
    }
}
