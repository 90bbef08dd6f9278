// Stand-in for the measurement event e3_2: RateLimiter.tryAdd reads its time D() and size a().
package com.google.android.gms.internal.measurement;

public class e3_2 {
    public final long timestampMillis;
    public final byte[] bytes;

    public e3_2(long timestampMillis, byte[] bytes) {
        this.timestampMillis = timestampMillis;
        this.bytes = bytes;
    }

    public long D() {
        return timestampMillis;
    }

    public int a(Object schema) {
        return bytes.length;
    }
}
