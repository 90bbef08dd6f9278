package app.model2;

public enum  DeviceType implements model.Usage {
    HVAC_GROUP, LIGHT_GROUP, SHUTTER_GROUP,
    IP_GATEWAY, HVAC, SECURITY, LIGHTING, SHUTTER, SENSOR, REMOTE, ADMIN;
    // Maps this type to the protocol device type of the same name.
    public final app.device.DeviceType toProtocolType() {
        // Throws IllegalArgumentException when the protocol enum has no constant of this name.
        app.device.DeviceType mobileType = Enum.valueOf(app.device.DeviceType.class, this.name());
        return mobileType;
    }
}
