package app.values;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ChannelValues extends app.sensor.SensorSlots {
    public ChannelValues(ResponseHandler handler) {
        super(handler);
    }
}
