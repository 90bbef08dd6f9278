/*
 * Holds one raw, untyped ArrayList in a final public field, created empty.
 */
package app.storage;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items = new ArrayList();
}
