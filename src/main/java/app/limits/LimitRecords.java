package app.limits;

import app.codec.CodecFactory;

/**
 * The codec factory of the device contract records (family 16): data, events, command answers,
 * reports.
 */
public final class LimitRecords {
    public static final CodecFactory instance = new CodecFactory(3);

    private LimitRecords() {
    }
}
