// Stand-in for a coroutine-library suspend lambda of AttributionManager: registers a trigger.
package attribution;

import android.net.Uri;

import app.measurement2.MeasurementContract;

import coroutines.Continuation;
import coroutines.SuspendBlock;

public class RegisterTriggerJob implements SuspendBlock {
    final AttributionManager owner;
    final Uri trigger;

    public RegisterTriggerJob(AttributionManager owner, Uri trigger, Continuation completion) {
        this.owner = owner;
        this.trigger = trigger;
    }

    @Override
    public Object invoke(Object scope, Continuation<Object> completion) {
        return ((MeasurementContract) owner.service).registerTrigger(trigger, completion);
    }
}
