package app.holder;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.IndoorTemperatureParameter;

/**
 * Indoor temperature of each sensor, in hundredths of a degree. Frame family 21, sub-type 1.
 */
public final class TemperatureHolder extends BaseCodec implements IndoorTemperatureParameter {
    public TemperatureHolder(ResponseHandler handler) {
        super(handler);
    }

    public TemperatureHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        app.sensor.SensorValue value = new app.sensor.SensorValue();
        value.level = (buffer[offset] & 0xff) | (buffer[offset + 1] << 8);
        return value;
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        int length = buffer[8] & 0xFF;
        buffer[length + 16] = 21;
        buffer[length + 17] |= 16;
    }
}
