package jobs;

import app.compat.DeviceEventListener;

/**
 * A job run on a gateway container's handler thread. callback hears the container's errors while
 * the job is pending; listener hears its progress (site ready, devices found, values changed).
 * repeatDelay is the polling period in ms, -1 for a job that runs once.
 */
public abstract class BaseTask implements Runnable {
    public DeviceEventListener callback;
    public DeviceEventListener listener;
    public int repeatDelay = -1;

    public boolean hasCallback() {
        return callback != null;
    }

    public boolean isReady() {
        return listener != null;
    }

    public void finish() {
    }
}
