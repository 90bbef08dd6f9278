// Stand-in for a library outcome receiver: passes a result or an error to the waiting callback.
package receivers;

import android.os.OutcomeReceiver;

import async.SuspendingCallback;

public class ReceiverAdapter implements OutcomeReceiver {
    public final SuspendingCallback callback;

    public ReceiverAdapter(SuspendingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        callback.resume(result);
    }

    @Override
    public void onError(Throwable error) {
        callback.resume(error);
    }
}
