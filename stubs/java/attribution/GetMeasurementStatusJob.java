// Stand-in for a coroutine-library suspend lambda of AttributionManager: asks the measurement API status.
package attribution;

import app.measurement2.MeasurementContract;

import coroutines.Continuation;
import coroutines.SuspendBlock;

public class GetMeasurementStatusJob implements SuspendBlock {
    final AttributionManager owner;

    public GetMeasurementStatusJob(AttributionManager owner, Continuation completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object scope, Continuation<Object> completion) {
        return ((MeasurementContract) owner.service).getMeasurementApiStatus(completion);
    }
}
