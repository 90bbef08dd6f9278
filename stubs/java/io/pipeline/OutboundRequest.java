// Stand-in for the async library's byte-buffer list (ByteBufferList-like): the members
// CrashReportClient, ServiceAdapter and the web connection use; a queue of buffers with a running
// byte count (remaining, also read as length).
package io.pipeline;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;

public class OutboundRequest {
    public static final ByteBuffer EMPTY = ByteBuffer.allocate(0);
    public final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();
    public int remaining;
    public int length;

    public static ByteBuffer obtain(int size) {
        return ByteBuffer.allocate(Math.max(0, size));
    }

    public static void reclaim(ByteBuffer buffer) {
    }

    public boolean hasRemaining() {
        return remaining > 0;
    }

    public void add(ByteBuffer b) {
        if (b.remaining() == 0) return;
        buffers.addLast(b);
        length = remaining += b.remaining();
    }

    public void addFirst(ByteBuffer b) {
        if (b.remaining() == 0) return;
        buffers.addFirst(b);
        length = remaining += b.remaining();
    }

    public ByteBuffer remove() {
        ByteBuffer b = buffers.pollFirst();
        if (b == null) return EMPTY;
        length = remaining -= b.remaining();
        return b;
    }

    /** Makes the first count bytes one buffer at the head of the queue. */
    public void read(int count) {
        if (count > remaining) throw new IllegalArgumentException("count > remaining");
        ByteBuffer merged = ByteBuffer.allocate(count);
        while (merged.hasRemaining()) {
            ByteBuffer head = buffers.peekFirst();
            int n = Math.min(head.remaining(), merged.remaining());
            ByteBuffer part = head.duplicate();
            part.limit(part.position() + n);
            merged.put(part);
            head.position(head.position() + n);
            if (!head.hasRemaining()) buffers.pollFirst();
        }
        merged.flip();
        buffers.addFirst(merged);
    }

    public byte getByte() {
        ByteBuffer head = buffers.peekFirst();
        byte b = head.get();
        length = --remaining;
        if (!head.hasRemaining()) buffers.pollFirst();
        return b;
    }

    public void transferTo(OutboundRequest target) {
        while (!buffers.isEmpty()) target.add(remove());
    }

    public String readString(Charset charset) {
        byte[] bytes = new byte[remaining];
        for (int i = 0; i < bytes.length; i++) bytes[i] = getByte();
        return new String(bytes, charset != null ? charset : Charset.forName("US-ASCII"));
    }

    /** Copies the first dst.length bytes into dst and drops them from the queue. */
    public void readBody(byte[] dst) {
        if (dst.length > remaining) throw new IllegalArgumentException("length > remaining");
        for (int off = 0; off < dst.length; ) {
            ByteBuffer b = remove();
            int n = Math.min(b.remaining(), dst.length - off);
            b.get(dst, off, n);
            off += n;
            if (b.hasRemaining()) addFirst(b);
        }
    }

    /** The queued buffers, in order (release empties the queue). */
    public ByteBuffer[] getPayload() {
        return buffers.toArray(new ByteBuffer[0]);
    }

    public void release() {
        buffers.clear();
        length = remaining = 0;
    }

    public void recycle() {
        while (!buffers.isEmpty()) reclaim(remove());
    }
}
