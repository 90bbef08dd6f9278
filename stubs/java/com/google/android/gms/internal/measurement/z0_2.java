// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class z0_2 {
    public String g;
    public Bundle j;
}
