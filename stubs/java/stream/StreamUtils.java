// Stand-in for the async library's write helper: AppExceptionCallback writes the proxy CONNECT
// request to the socket.
package stream;

import io.pipeline.AsyncConnection;

public class StreamUtils {
    public static void writeBytes(AsyncConnection socket, byte[] bytes, Object completion) {
        socket.write(bytes);
    }
}
