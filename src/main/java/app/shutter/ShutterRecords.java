package app.shutter;

import app.codec.CodecFactory;

/**
 * The codec factory of the sensor records (family 21): indoor temperature and humidity.
 */
public final class ShutterRecords {
    public static final CodecFactory instance = new CodecFactory(2);

    private ShutterRecords() {
    }
}
