package callbacks;

/**
 * Told the error an operation of a session ended with ("ERROR", "TIMEOUT", "CANCELED", ...).
 */
public interface ErrorCallback {
    void onError(String message);
}
