// Stand-in for a measurement library type: keeps begin times and finished durations by name.
package analytics;

import java.util.HashMap;
import java.util.Map;

public class TimingTracker {
    public final Map<String, Long> started = new HashMap<>();
    public final Map<String, Long> durations = new HashMap<>();

    public void begin(String name, long elapsed) {
        started.put(name, elapsed);
    }

    public void end(String name, long elapsed) {
        Long start = started.remove(name);
        if (start != null) durations.put(name, elapsed - start);
    }
}
