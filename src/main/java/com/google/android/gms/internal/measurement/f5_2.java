package com.google.android.gms.internal.measurement;

import android.app.Application;

import java.util.Set;

/**
 * Merged holder class. Kind 0 is the app's gateway message envelope handed to events.Receiver and
 * events.StatusListener: c = where it came from or goes to, d = the frame (a decoded record, or the raw
 * bytes). Library kinds only hold their two values: 6 a listener-registry handle (c registry, d name),
 * 20 a write completion (c owner, d stream), 27 lifecycle callbacks (c kit, d a registrar whose c is
 * the set of callbacks and d the Application).
 */
public final class f5_2 {
    public static final int MESSAGE = 0;

    public final int kind;
    public Object c;
    public Object d;

    public f5_2(Object c, int kind) {
        this(c, kind, null);
    }

    public f5_2(Object c, int kind, Object d) {
        this.c = c;
        this.kind = kind;
        this.d = d;
    }

    /** Printable form of the frame for TX/RX logs: raw bytes as hex, anything else as its text. */
    public String m() {
        if (!(d instanceof byte[])) return String.valueOf(d);
        StringBuilder sb = new StringBuilder();
        for (byte b : (byte[]) d) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString().toUpperCase();
    }

    /** Kind 27: registers an activity lifecycle callback with the held registrar, if any. */
    public void s(Object callback) {
        if (d instanceof f5_2 && ((f5_2) d).d instanceof Application) {
            f5_2 registrar = (f5_2) d;
            ((Set) registrar.c).add(callback);
            ((Application) registrar.d).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callback);
        }
    }
}
