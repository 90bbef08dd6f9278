package model;

import app.model2.Device;
import app.model2.DeviceType;

/** A group entity (room, light or shutter network) as DeviceManager builds it. */
public final class Group extends Device {
    public Group(String name, Usage usage, int icon) {
        super(name, (DeviceType) usage, icon);
    }
}
