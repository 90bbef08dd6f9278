// Stand-in for a coroutine-library suspend lambda of AttributionManager: registers a source.
package attribution;

import android.net.Uri;
import android.view.InputEvent;

import app.measurement2.MeasurementContract;

import coroutines.Continuation;
import coroutines.SuspendBlock;

public class RegisterSourceJob implements SuspendBlock {
    final AttributionManager owner;
    final Uri source;
    final InputEvent event;

    public RegisterSourceJob(AttributionManager owner, Uri source, InputEvent event, Continuation completion) {
        this.owner = owner;
        this.source = source;
        this.event = event;
    }

    @Override
    public Object invoke(Object scope, Continuation<Object> completion) {
        return ((MeasurementContract) owner.service).registerSource(source, event, completion);
    }
}
