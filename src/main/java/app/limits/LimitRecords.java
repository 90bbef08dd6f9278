package app.limits;

import app.codec.CodecFactory;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Device contract records (family 16): data, events, command answers, reports.
 */
public final class LimitRecords extends RecordFactory {
    public static final LimitRecords instance = new LimitRecords();
    public final CodecFactory codecs = new CodecFactory(3);

    public LimitRecords() {
        super(6, 0);
    }

    @Override
    public AppMarker findResponse(Class type) {
        return codecs.findResponse(type);
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        return codecs.parseResponse(frame);
    }
}
