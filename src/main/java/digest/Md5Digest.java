/*
 * Wraps a JDK MD5 MessageDigest created per instance, rethrowing a missing-algorithm error as
 * CryptoException with the cause attached.
 */
package digest;

import errors.CryptoException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Digest {

    public final MessageDigest md5;

    public Md5Digest() {
        try {
            this.md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("failed to create md5 digest", e);
        }
    }

}
