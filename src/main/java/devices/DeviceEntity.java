package devices;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class DeviceEntity extends app.vector.VectorRecordList {
    public DeviceEntity(ResponseHandler handler) {
        super(handler);
    }
}
