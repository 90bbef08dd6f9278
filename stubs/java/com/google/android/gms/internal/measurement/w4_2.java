// Stand-in for the measurement flag cache w4_2: the members PreferenceChangeListener's default case
// uses (e lock, g cached value, c invalidation hook, h listeners).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class w4_2 {
    public final Object e = new Object();
    public final Runnable c;
    public final List h = new ArrayList();
    public volatile Object g;

    public w4_2(Runnable c) {
        this.c = c;
    }
}
