// Stand-in for the protobuf encoder library's measuring stream: counts the bytes written to it.
package app.protobuf;

import java.io.OutputStream;

public class ByteCountingStream extends OutputStream {
    public long length;

    @Override
    public void write(int b) {
        length++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        length += len;
    }
}
