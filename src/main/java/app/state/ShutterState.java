package app.state;

/** Shutter state (ordinal 3 sends position "100", ordinal 4 sends "0"). */
public enum ShutterState implements ModeValue {
    UNDEFINED, REPEATER, ERROR, CLOSE, OPEN
}
