// Stand-in for the async library's byte-buffer list as ChunkPipeline sees it: available bytes,
// byte order, drainTo.
package io.pipeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

public class ChunkBuffer {
    public final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();
    public int available;
    public ByteOrder order = ByteOrder.BIG_ENDIAN;

    public void add(ByteBuffer b) {
        buffers.addLast(b);
        available += b.remaining();
    }

    public void drainTo(ChunkBuffer target) {
        while (!buffers.isEmpty()) target.add(buffers.pollFirst());
        available = 0;
    }
}
