package app.model2;

import app.model.DeviceState;

import java.util.ArrayList;

/** A device with a type, a priority and lists of linked entities. */
public final class Device extends NamedEntity {
    public final DeviceType type;
    public String description;
    public int priority;
    public final ArrayList children = new ArrayList();
    public final ArrayList parents = new ArrayList();
    public Device(String name, DeviceType type, int priority) {
        super(name);
        this.type = type;
        this.priority = priority;
        // New devices start in DeviceState.UNDEFINED, and the children and parents lists start
        // empty.
        this.state = DeviceState.UNDEFINED;
    }
}
