// Stand-in for the measurement flag check la: ServiceAdapter.handleSessionStart calls a().
package com.google.android.gms.internal.measurement;

public class la {
    public static boolean a() {
        return true;
    }
}
