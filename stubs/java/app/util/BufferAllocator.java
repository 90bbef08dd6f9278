// Stand-in for the async library's adaptive read-buffer allocator: the sizes CrashReportClient's
// unwrap kind reads and adjusts.
package app.util;

public class BufferAllocator {
    public final int kind;
    public int minAlloc = 4096;
    public int maxAlloc = 262144;
    public int currentAlloc;

    public BufferAllocator(int kind) {
        this.kind = kind;
    }
}
