/*
 * Pairs an owning DeviceEntry with an insertion-ordered map of entries, empty at construction.
 */
package app.storage;

import java.util.LinkedHashMap;

public final class Registry {
    public final LinkedHashMap entries = new LinkedHashMap<>();
    public final DeviceEntry owner;

    public Registry(DeviceEntry owner) {
        super();
        this.owner = owner;
    }
}
