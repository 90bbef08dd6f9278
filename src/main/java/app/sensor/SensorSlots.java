package app.sensor;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class SensorSlots extends app.sensor.SlotHolder {
    public SensorSlots(ResponseHandler handler) {
        super(handler);
    }
}
