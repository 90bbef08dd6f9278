// Stand-in for the measurement log-event task p1_2: what ServiceAdapter.onBundle builds for e1_2.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class p1_2 {
    public final e1_2 bus;
    public final String origin, name;
    public final Bundle params;

    public p1_2(e1_2 bus, String origin, String name, Bundle params) {
        this.bus = bus;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }
}
