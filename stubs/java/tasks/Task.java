// Stand-in for the gms-style Task: result or exception, and a latch that opens when it completes.
package tasks;

import java.util.concurrent.CountDownLatch;

public class Task {
    public final CountDownLatch done = new CountDownLatch(1);
    public Object result;
    public Exception exception;

    public void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        done.countDown();
    }
}
