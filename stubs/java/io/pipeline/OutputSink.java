// Stand-in for the async library's data sink: CrashReportClient's writable kind writes to it.
package io.pipeline;

import io.callbacks.WritableListener;

public interface OutputSink {
    void write(OutboundRequest data);

    void setWritableListener(WritableListener listener);
}
