// Stand-in for the measurement event bus e1_2: ServiceAdapter posts logging tasks to it (b) and
// ListenerRegistry registers a listener on it (d); both are collected in lists.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class e1_2 {
    public final List<Object> tasks = new ArrayList<>();
    public final List<Object> listeners = new ArrayList<>();

    public void b(p1_2 task) {
        tasks.add(task);
    }

    public void d(Object listener) {
        listeners.add(listener);
    }
}
