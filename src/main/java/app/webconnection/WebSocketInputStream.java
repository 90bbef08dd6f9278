package app.webconnection;

import android.util.Log;

import io.pipeline.OutboundRequest;
import io.pipeline.Request;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import io.callbacks.ChunkSink;

/**
 * Socket payload buffers are queued in from; read drains them one byte at a time, blocking on flag
 * while both are empty.
 */
public final class WebSocketInputStream extends InputStream implements ChunkSink {
    public ArrayList from;

    public ByteBuffer buffer;

    public BlockingFlag flag;

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        super.close();
        this.flag.signal();
    }

    @Override
    public final void onMessage(Request request, OutboundRequest message) {

            // A null message is ignored; otherwise all of its buffers are queued in order under
            // the list lock before waking the reader.
            if (message != null) {
                ArrayList<ByteBuffer> list = new ArrayList<>(Arrays.asList(message.getPayload()));
                synchronized (this.from) {
                    this.from.addAll(list);
                }

                message.release();
                this.flag.signal();
            }
    }

    @Override
    public final int read() {

        int mInt = -1;
        if (!this.buffer.hasRemaining() && this.from.isEmpty()) {
            // Woken by new data or by close; after close the queue is still empty, so read returns
            // -1.
            this.flag.await();
        }

        try {

            if (!this.buffer.hasRemaining()) {

                synchronized (this.from) {
                    if (this.from.isEmpty()) {
                        return mInt;
                    }
                    this.buffer = (ByteBuffer) this.from.get(0);
                    this.from.remove(0);
                }
                // the first byte of every queued buffer is skipped (the relay's message prefix); a
                // message of the prefix alone holds no data, so the read goes on to the next one
                this.buffer.get();
                if (!this.buffer.hasRemaining()) {
                    return read();
                }
            }

            mInt = this.buffer.get();

            // Maps the signed byte to 0–255 so that -1 only ever means end of stream, e.g. byte -1
            // becomes 255.
            if (mInt < 0) {
                mInt += 256;
            }
        } catch (IndexOutOfBoundsException | BufferUnderflowException e) {
            // A buffer that runs short, e.g. an empty one with no prefix to skip, makes this read
            // return -1, and that buffer is discarded.
            Log.e("WebSocketInputStream", e.getMessage());
            this.buffer = ByteBuffer.allocate(0);
        }
        return mInt;
    }

}
