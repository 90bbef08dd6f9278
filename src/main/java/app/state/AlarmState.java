package app.state;

/** Arming state of the alarm panel (SecurityStateUpdater maps ordinals 3..6 to operating modes). */
public enum AlarmState implements ModeValue {
    UNDEFINED, REPEATER, ERROR, MAINTENANCE, STOP, PARTIAL_ARMING, FULL_ARMING
}
