package app.state;

/** Heating state of a thermostat; higher ordinals rank first when a room shows its worst state. */
public enum HeatingMode implements ModeValue {
    UNDEFINED, REPEATER, ERROR, OFF, ANTI_FROST, AUTO, DEROGATION, BOOSTER
}
