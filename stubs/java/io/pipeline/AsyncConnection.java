// Stand-in for the async library's socket, handed to AppExceptionCallback.onConnectResult;
// stream.StreamUtils writes bytes to it.
package io.pipeline;

public interface AsyncConnection {
    void write(byte[] bytes);
}
