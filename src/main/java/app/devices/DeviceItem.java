package app.devices;

import app.model2.NamedEntity;

/**
 * Entity known only by its name.
 */
public final class DeviceItem extends NamedEntity {
    /**
     * Wraps a name reported by a search that matches no existing result.
     */
    public DeviceItem(final String name) {
        super(name);
    }
}
