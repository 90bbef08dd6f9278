package app.model2;

import app.state.DeviceState;

import java.util.ArrayList;

/** A device with a type, a priority and lists of linked entities. */
public class Device extends NamedEntity {
    public final DeviceType type;
    public String description;
    public int priority;
    public final ArrayList<String> children = new ArrayList<>();
    public final ArrayList<String> parents = new ArrayList<>();
    // DeviceManager names the same lists and type deviceIds, deviceNames and usage.
    public final ArrayList<String> deviceIds = children;
    public final ArrayList<String> deviceNames = parents;
    public final DeviceType usage;
    public Device(String name, DeviceType type, int priority) {
        super(name);
        this.type = type;
        this.usage = type;
        this.priority = priority;
        // New devices start in DeviceState.UNDEFINED, and the children and parents lists start
        // empty.
        this.state = DeviceState.UNDEFINED;
    }
}
