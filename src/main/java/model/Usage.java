package model;

import app.model2.DeviceType;

/** The usage of a registry or group: implemented by app.model2.DeviceType. */
public interface Usage {
    Usage HVAC_GROUP = DeviceType.HVAC_GROUP;

    int ordinal();

    String name();

    app.device.DeviceType toProtocolType();

    static Usage valueOf(String name) {
        return DeviceType.valueOf(name);
    }
}
