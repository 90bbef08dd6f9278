/*
 * Holds one raw, untyped HashMap in a final public field, created empty.
 */
package app.storage;

import java.util.HashMap;

public final class ItemMap {
    public final HashMap entries = new HashMap();
}
