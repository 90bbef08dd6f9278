/*
 * A single auto-reset flag guarded by its own lock. signal sets the flag and wakes every waiter;
 * await and awaitTimeout wait for it and then clear it, so each successful wait consumes the
 * signal. Signals sent while no one waits are kept but not counted: two signals before one await
 * release only that await. Interrupts are swallowed and the wait goes on.
 */
package app.webconnection;

public final class BlockingFlag {
    public final int code;

    public final Object lock;
    public boolean signaled;

    public BlockingFlag(int bits) {
        this.code = bits;
        // code only selects a branch; both branches create the lock and clear the flag the same
        // way.
        if (bits != 1) {
            this.lock = new Object();
            this.signaled = false;
            return;
        }
        this.lock = new Object();
        this.signaled = false;
    }

    private void signalLocked() {
        synchronized (this.lock) {
            this.signaled = true;
            this.lock.notifyAll();
        }
    }

    public final void signal() {
        if (code != 0) {
            synchronized (this.lock) {
                this.signaled = true;
                this.lock.notifyAll();
            }
            return;
        }
        signalLocked();
    }

    public final void await() {

        synchronized (this.lock) {
            while (!this.signaled) {
                try {
                    this.lock.wait();
                } catch (InterruptedException unused) {
                }
            }
            this.signaled = false;
        }
    }

    public final boolean awaitTimeout(long timeout) {

        // This is a deadline, not the current time. awaitTimeout(500) with no signal returns false
        // about 500 ms later, and a timeout of 0 or less returns false at once unless the flag is
        // already set.
        long currentTimeMillis = System.currentTimeMillis() + timeout;
        synchronized (this.lock) {
            while (!this.signaled) {
                long currentTimeMillis2 = currentTimeMillis - System.currentTimeMillis();
                if (currentTimeMillis2 <= 0) {
                    return false;
                }
                try {
                    this.lock.wait(currentTimeMillis2);
                } catch (InterruptedException unused) {
                }
            }
            this.signaled = false;
            return true;
        }
    }

    /** Wakes the waiter for good (a stop request): same as signal. */
    public final void cancel() {
        signal();
    }
}
