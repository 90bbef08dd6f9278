// Stand-in for the codec library's digest helper: the MD5 digest of a string's UTF-8 bytes (the
// hash of HTTP Digest authentication).
package async;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ScopesKt {
    private ScopesKt() {
    }

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
