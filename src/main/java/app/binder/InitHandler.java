/*
 * Handler that, in the mode set by its no-argument constructor, reports the end of a kit
 * initialization task on the main thread. A message with what 1 carries a TaskResult; the handler
 * calls the kit's init callback with success or a cancellation failure, then sets the task status
 * to 3. The other constructors keep the platform's default handling or a supplied callback.
 */
package app.binder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.datastore.preferences.protobuf.p1_2;

import app.handler.MessageCallback;

import app.kit.Context2;
import app.kit.KitInitTask;

import app.task.BackgroundTask;
import app.task.TaskResult;

public class InitHandler extends Handler {
    /**
     * Only 2 has custom handling in handleMessage; 0 and any other value fall through to Handler's
     * default.
     */
    public final int mode;

    public InitHandler(Looper looper, int i) {
        super(looper);
        this.mode = i;
    }

    public InitHandler(Looper looper, MessageCallback callback) {
        super(looper, callback);
        this.mode = 0;
    }

    public InitHandler() {
        super(Looper.getMainLooper());
        this.mode = 2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 2:
                TaskResult statusNotification = (TaskResult) msg.obj;
                int i = msg.what;
                // Only what 1 completes the task; for what 2 the task is only touched, and other
                // codes are dropped.
                if (i != 1) {
                    if (i == 2) {
                        statusNotification.task.getClass();
                    }
                    return;
                }
                BackgroundTask task = statusNotification.task;
                if (task.cancelled.get()) {
                    // The cast requires the task to be a KitInitTask; the failure message is the
                    // kit identifier followed by " Initialization was cancelled".
                    Context2 kit = ((KitInitTask) task).kit;
                    kit.initCallback.failure(new p1_2(kit.getIdentifier() + " Initialization was cancelled"));
                } else {
                    Context2 kit = ((KitInitTask) task).kit;
                    kit.initCallback.success();
                }
                task.status = 3;
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
