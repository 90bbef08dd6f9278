// Stand-in for the encoder library's unchecked encoding failure.
package encoding;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
