// Stand-in for the async library's data emitter: CrashReportClient and ServiceAdapter receive it
// with data; ServiceAdapter reads its key.
package io.pipeline;

public interface Request {
    String getKey();
}
