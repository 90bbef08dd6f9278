package app.extended;

import app.codec.CodecFactory;
import events.AppMarker;
import transport.RecordFactory;

/**
 * Heating parameter records of the thermostat endpoints (family 22), and the endpoint capability request (answered by the flag-tag record).
 */
public final class ExtendedRecords extends RecordFactory {
    public static final ExtendedRecords instance = new ExtendedRecords();
    public final CodecFactory codecs = new CodecFactory(0);

    public ExtendedRecords() {
        super(6, 0);
    }

    @Override
    public AppMarker findResponse(Class type) {
        if (type == requests.ParameterHolder.class) {
            return new app.codec.FlagTagCodec(codecs);
        }
        return codecs.findResponse(type);
    }

    @Override
    public AppMarker parseResponse(byte[] frame) {
        return codecs.parseResponse(frame);
    }
}
