// Stand-in for the ads-measurement manager contract: the suspend-style calls MeasurementClient overrides.
package app.measurement2;

import android.net.Uri;
import android.view.InputEvent;

import core.Unit;

import coroutines.Continuation;

public interface MeasurementContract {
    Object registerSource(Uri source, InputEvent event, Continuation<? super Unit> completion);

    Object registerTrigger(Uri trigger, Continuation<? super Unit> completion);

    Object getMeasurementApiStatus(Continuation<? super Integer> completion);
}
