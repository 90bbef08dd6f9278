package app.alarm;

import app.codec.CodecFactory;

/**
 * The codec factory of the alarm records (family 18): partition modes, thresholds, outputs, zones,
 * schedules.
 */
public final class AlarmRecords {
    public static final CodecFactory instance = new CodecFactory(1);

    private AlarmRecords() {
    }
}
