// Stand-in for the async library's SSL middleware: AppExceptionCallback hands it the connected
// socket for the handshake; the outcome goes to the callback.
package http;

import android.net.Uri;

import callback.ErrorSink;

import io.pipeline.AsyncConnection;

public class SecureSocketMiddleware {
    public void handshake(AsyncConnection socket, SocketRequestData data, Uri uri, int port, ErrorSink callback) {
        callback.onConnectResult(null, socket);
    }
}
