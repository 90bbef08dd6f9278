/*
 * Receives an operation's outcome as an exception and a value.
 */
package future;

public interface ResultCallback {
    void onResult(Exception exc, Object obj);
}
