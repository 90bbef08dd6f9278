// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReference;

public class ka {
    public static final AtomicReference<Object> c = new AtomicReference<>();
}
