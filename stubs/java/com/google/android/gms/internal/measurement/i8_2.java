// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.internal.measurement;

public class i8_2 {
    public static void a() {
    }
}
