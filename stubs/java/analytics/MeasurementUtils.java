// Stand-in for a measurement library type: id counter and list copy that AppMeasurementImpl calls.
package analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class MeasurementUtils {
    final AtomicLong ids = new AtomicLong();

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static List convertList(List list) {
        return new ArrayList(list);
    }
}
