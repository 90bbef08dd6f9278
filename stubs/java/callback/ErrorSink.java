// Stand-in for the async library's connect callback: AppExceptionCallback implements it;
// ServiceAdapter reports an exception through it (report = onConnectResult without a socket).
package callback;

import io.pipeline.AsyncConnection;

public interface ErrorSink {
    void onConnectResult(Exception e, AsyncConnection socket);

    default void report(Exception e, Object socket) {
        onConnectResult(e, (AsyncConnection) socket);
    }
}
