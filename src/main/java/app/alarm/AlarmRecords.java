package app.alarm;

import app.codec.CodecFactory;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Alarm records (family 18): partition modes, thresholds, outputs, zones, schedules.
 */
public final class AlarmRecords extends RecordFactory {
    public static final AlarmRecords instance = new AlarmRecords();
    public final CodecFactory codecs = new CodecFactory(1);

    public AlarmRecords() {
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
