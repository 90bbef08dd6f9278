// Stand-in for the async library's connection-closed exception (ServiceAdapter's default kind).
package errors;

public class ConnectionException extends Exception {
    public ConnectionException(String message, Exception cause) {
        super(message, cause);
    }
}
