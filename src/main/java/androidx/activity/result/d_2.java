/*
 * Pairs a b_2 value with a StreamUtils value, both fixed at construction.
 */
package androidx.activity.result;

import stream.StreamUtils;

public final class d_2 {
    public final b_2 a;
    public final StreamUtils b;

    public d_2(b_2 contract, StreamUtils options) {
        this.a = contract;
        this.b = options;
    }
}
