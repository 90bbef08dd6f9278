// Stand-in for the async library's byte-buffer list as ChunkPipeline and its steps see it: a queue
// of buffers (parts) with the byte count available and the byte order.
package io.pipeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

public class ChunkBuffer {
    public final ArrayDeque<ByteBuffer> parts = new ArrayDeque<>();
    public int available;
    public ByteOrder order = ByteOrder.BIG_ENDIAN;

    public void add(ByteBuffer b) {
        parts.addLast(b);
        available += b.remaining();
    }

    /** Takes the first buffer off the queue. */
    public ByteBuffer front() {
        ByteBuffer b = parts.pollFirst();
        available -= b.remaining();
        return b;
    }

    /** Puts a buffer back at the front. */
    public void unread(ByteBuffer b) {
        parts.addFirst(b);
        available += b.remaining();
    }

    /** Moves the first count bytes to the target. */
    public void moveTo(ChunkBuffer target, int count) {
        while (count > 0) {
            ByteBuffer head = front();
            if (head.remaining() <= count) {
                count -= head.remaining();
                target.add(head);
            } else {
                ByteBuffer part = head.duplicate();
                part.limit(part.position() + count);
                target.add(part);
                head.position(head.position() + count);
                unread(head);
                count = 0;
            }
        }
    }

    /** Discards one byte. */
    public void drop() {
        ByteBuffer head = front();
        head.get();
        if (head.hasRemaining()) unread(head);
    }

    public void drainTo(ChunkBuffer target) {
        while (!parts.isEmpty()) target.add(front());
    }
}
