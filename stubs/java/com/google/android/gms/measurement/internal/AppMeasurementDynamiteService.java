// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public n3.a5_2 a;
}
