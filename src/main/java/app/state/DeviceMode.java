package app.state;

/** Mode of a device type that has no mode of its own. */
public enum DeviceMode implements ModeValue {
    UNDEFINED
}
