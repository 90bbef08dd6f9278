// Stand-in for the transport library's batch of log requests: CrashReportClient encodes one with
// the encoder registered for this class.
package app.transport;

import java.util.ArrayList;
import java.util.List;

public class LogBatch {
    public final List<Object> requests = new ArrayList<>();
}
