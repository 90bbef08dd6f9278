package app.state;

/** On/off state of a light (ordinal 3 sends brightness 0, ordinal 4 sends 100). */
public enum LightState implements ModeValue {
    UNDEFINED, REPEATER, ERROR, OFF, ON
}
