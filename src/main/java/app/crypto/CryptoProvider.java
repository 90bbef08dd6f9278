package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Opens password cipher sessions. The AES key is made once per install (random, 256 bits) and
 * kept in the app's private preferences file "CRYPTO". The screens open a session without a
 * context, so the preference helper of the activity attaches the application context first.
 */
public final class CryptoProvider {
    public static final String PREFS = "CRYPTO";
    public static final String KEY = "KEY";

    public static Context context;
    public static byte[] masterKey;

    public static void attach(Context c) {
        if (context == null && c != null) {
            Context app = c.getApplicationContext();
            context = app != null ? app : c;
        }
    }

    public static synchronized byte[] masterKey() {
        if (masterKey != null) {
            return masterKey;
        }
        Context c = context != null ? context : currentApplication();
        if (c == null) {
            throw new IllegalStateException("no application context for the password key");
        }
        SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, "");
        byte[] key = stored.isEmpty() ? null : Base64.decode(stored, Base64.NO_WRAP);
        if (key == null || key.length != 32) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        }
        masterKey = key;
        return key;
    }

    /** The running application, for a session opened before any activity attached one. */
    public static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static CryptoSession getSession() {
        return new CryptoSession(masterKey());
    }
}
