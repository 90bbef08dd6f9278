package app.state;

/** A mode or state value that a device registry can send to its devices. */
public interface ModeValue {
}
