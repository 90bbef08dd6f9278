// Stand-in for the JSON type exception (also imported as json.TypeException).
package app.exception;

public class TypeException extends RuntimeException {
    public TypeException(String message) {
        super(message);
    }

    public TypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
