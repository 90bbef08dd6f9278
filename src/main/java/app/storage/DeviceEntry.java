package app.storage;

import java.util.LinkedHashMap;

/**
 * A device of the site configuration file: id, display name, usage type and its data points
 * keyed by data id.
 */
public final class DeviceEntry {
    public final String id;
    public String name;
    public String type;
    public final LinkedHashMap data = new LinkedHashMap();

    public DeviceEntry(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
