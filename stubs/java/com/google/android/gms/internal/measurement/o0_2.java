// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.internal.measurement;

public class o0_2 {
    public static boolean onWorker;

    public static boolean d() {
        return onWorker;
    }
}
