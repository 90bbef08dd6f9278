// Stand-in for the async library's data emitter: CrashReportClient and ServiceAdapter receive it
// with data; ServiceAdapter reads its key; a body parser sets its data and end callbacks.
package io.pipeline;

import io.callbacks.ChunkSink;
import io.callbacks.ErrorListener;

public interface Request {
    String getKey();

    void setDataCallback(ChunkSink callback);

    void setEndCallback(ErrorListener callback);
}
