package writers;

import java.io.IOException;
import java.io.OutputStream;

import http.WebSocketConnection;

/**
 * Output side of the relay link: every write goes out as one binary websocket message behind a
 * one-byte prefix (WebSocketInputStream drops the prefix of each message it receives).
 */
public final class WebSocketWriter extends OutputStream {
    public static final byte PREFIX = 0;
    public final WebSocketConnection socket;
    public boolean closed;

    public WebSocketWriter(WebSocketConnection socket) {
        this.socket = socket;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (closed || socket == null) {
            throw new IOException("websocket closed");
        }
        byte[] message = new byte[length + 1];
        message[0] = PREFIX;
        System.arraycopy(data, offset, message, 1, length);
        socket.send(message, 0, message.length);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }
}
