package app.crypto;

import android.util.Base64;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password cipher: AES-256/CBC whose IV is the HMAC-SHA256 of the text (synthetic IV), so a text
 * always gives the same token and a token proves itself on decryption. Tokens are Base64 of
 * IV (16 bytes) + cipher text. "" stays "", and a value that is no token of this install (a
 * password stored before encryption) is returned as it is by decrypt.
 */
public final class CryptoSession implements Closeable {
    public byte[] encKey;
    public byte[] macKey;

    public CryptoSession(byte[] master) {
        this.encKey = derive(master, "enc");
        this.macKey = derive(master, "mac");
    }

    public static byte[] derive(byte[] master, String label) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(master, "HmacSHA256"));
            return mac.doFinal(label.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public final byte[] syntheticIv(byte[] plain) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keys()[1], "HmacSHA256"));
        return Arrays.copyOf(mac.doFinal(plain), 16);
    }

    public final byte[][] keys() {
        if (encKey == null) {
            throw new IllegalStateException("crypto session closed");
        }
        return new byte[][]{encKey, macKey};
    }

    public final String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] iv = syntheticIv(plain);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys()[0], "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The clear text of a token, or null when the value is no token of this install. */
    public final String open(String token) {
        if (token == null || token.length() < 44) {
            return null;
        }
        try {
            byte[] raw = Base64.decode(token, Base64.NO_WRAP);
            if (raw.length < 32 || raw.length % 16 != 0) {
                return null;
            }
            byte[] iv = Arrays.copyOf(raw, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys()[0], "AES"), new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(raw, 16, raw.length - 16);
            return MessageDigest.isEqual(iv, syntheticIv(plain)) ? new String(plain, StandardCharsets.UTF_8) : null;
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    public final String decrypt(String text) {
        String plain = open(text);
        return plain != null ? plain : text;
    }

    /** True when both credentials are already stored as tokens. */
    public final boolean isEncrypted(String userName, String password) {
        return open(userName) != null && open(password) != null;
    }

    /** The clear form of a stored secret, as the digest authentication needs it ("" for none). */
    public final String generateNonce(String secret) {
        return secret == null ? "" : decrypt(secret);
    }

    @Override
    public final void close() {
        if (encKey != null) {
            Arrays.fill(encKey, (byte) 0);
            Arrays.fill(macKey, (byte) 0);
        }
        encKey = null;
        macKey = null;
    }
}
