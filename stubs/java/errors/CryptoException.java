// Stand-in for a library exception: the unchecked failure Md5Digest throws when MD5 is missing.
package errors;

public class CryptoException extends RuntimeException {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
