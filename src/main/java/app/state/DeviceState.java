package app.state;

/** State of a light or shutter group: the members' highest ordinal; EMPTY marks an unknown zone. */
public enum DeviceState {
    UNDEFINED, REPEATER, ERROR, OFF, ON, EMPTY
}
