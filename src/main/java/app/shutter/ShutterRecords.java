package app.shutter;

import app.codec.CodecFactory;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Sensor records (family 21): indoor temperature and humidity.
 */
public final class ShutterRecords extends RecordFactory {
    public static final ShutterRecords instance = new ShutterRecords();
    public final CodecFactory codecs = new CodecFactory(2);

    public ShutterRecords() {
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
