/*
 * Implements a completable future whose result, exception and single listener are guarded by its
 * own monitor. setResult or cancel records the outcome once, wakes threads blocked in get, and
 * hands the listener to notifyListeners outside the lock. Listeners run through a
 * CrashReportClient used as a dispatch slot, so completions triggered inside a callback are
 * drained by one loop instead of recursing. A blocked get keeps running tasks from its thread's
 * ThreadQueue while it waits. transform, mapResult and catching give their new future this one as
 * its delegate, so cancelling the new future while this one is pending cancels this one too.
 */
package future;

import adapter.CallbackAdapter;

import app.report.CrashReportClient;

import convert.ResultTransformer;

import io.pipeline.ThreadQueue;

import java.util.Collection;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import sync.SemaphoreHolder;

public class ChainableFuture extends CancellableBase implements CancellableFuture {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set by setResult, or set to a CancellationException by cancel; getOrThrow rethrows it
     * wrapped in ExecutionException.
     */
    public Exception exception;
    /**
     * Single pending listener slot. Completion takes it and clears it under the lock before
     * dispatching it.
     */
    public DispatchCallback listener;

    /**
     * Created lazily by the first blocking get, then released and cleared on completion; it stays
     * null when no thread has waited.
     */
    public SemaphoreHolder waiters;

    public Object value;
    /**
     * When true, notifyListeners returns without running anything.
     */
    public boolean dispatched;

    /**
     * Starts already completed, with obj as the value and no exception.
     */
    public ChainableFuture(Object obj) {
        setResult(null, obj, null);
    }

    public ChainableFuture() {
    }

    @Override
    public boolean cancel() {
        boolean z = this.dispatched;
        // super.cancel returns false once done, but returns true even when already cancelled, so
        // this block runs again on a repeated cancel.
        if (!super.cancel()) {
            return false;
        }
        DispatchCallback listener;
        synchronized (this) {
            // Cancellation is stored as the exception, so get reports it as an ExecutionException
            // wrapping CancellationException.
            this.exception = new CancellationException();
            releaseWaiters();
            listener = this.listener;
            this.listener = null;
            this.dispatched = z;
        }
        // Dispatched with a fresh context, outside the lock.
        notifyListeners(null, listener);
        return true;
    }

    @Override
    public final boolean setDelegate(Cancellable cancellable) {
        return super.setDelegate(cancellable);
    }

    /**
     * Returns a future fed with this one's outcome through the transformer, attached as this
     * future's listener.
     */
    public final ChainableFuture transform(ResultTransformer transformer) {
        CallbackAdapter adapter = new CallbackAdapter(16, transformer);
        ChainableFuture future = new ChainableFuture();
        future.setDelegate(this);
        addListener(null, new androidx.fragment.app.f_2(future, 6, adapter));
        return future;
    }

    /**
     * Meant for after completion or cancellation. A failed or cancelled future throws, and any
     * other future returns its value.
     */
    public final Object getOrThrow() throws ExecutionException {
        if (this.exception != null) {
            throw new ExecutionException(this.exception);
        }
        return this.value;
    }

    /**
     * With a null context, this call creates its own context and runs the loop below. With a
     * caller's context, it only parks the callback, exception and value in that context's three
     * fields and returns, leaving the owning loop to run them. The loop clears the fields before
     * each onDispatch, so a callback can park the next one.
     */
    public final void notifyListeners(CrashReportClient crashReportClient, DispatchCallback dispatchCallback) {
        boolean z;
        if (this.dispatched) {
            return;
        }
        if (dispatchCallback == null) {
            return;
        }
        if (crashReportClient == null) {
            crashReportClient = new CrashReportClient(6);
            z = true;
        } else {
            z = false;
        }
        crashReportClient.config = dispatchCallback;
        crashReportClient.delegate = this.exception;
        crashReportClient.store = this.value;
        // The caller that created the context drains callbacks queued by nested dispatches in a loop.
        if (z) {
            while (true) {
                Object obj2 = crashReportClient.config;
                if (obj2 == null) {
                    return;
                }
                Exception exc = (Exception) crashReportClient.delegate;
                Object obj3 = crashReportClient.store;
                crashReportClient.config = null;
                crashReportClient.delegate = null;
                crashReportClient.store = null;
                ((DispatchCallback) obj2).onDispatch(exc, obj3, crashReportClient);
            }
        }
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        SemaphoreHolder holder;
        synchronized (this) {
            if (isCancelled() || this.done) {
                return getOrThrow();
            }
            // One holder is shared by every thread waiting on this future.
            if (this.waiters == null) {
                this.waiters = new SemaphoreHolder(9);
            }
            holder = this.waiters;
        }
        ThreadQueue pipeline = ThreadQueue.forThread(Thread.currentThread());
        // The previous holder is saved and restored in finally, so a nested get made by a task run
        // here leaves the outer wait intact.
        SemaphoreHolder previous = pipeline.current;
        pipeline.current = holder;
        Semaphore semaphore = pipeline.semaphore;
        try {
            if (!((Semaphore) holder.semaphore).tryAcquire()) {
                while (true) {
                    Runnable runnable = pipeline.remove();
                    if (runnable == null) {
                        // Takes every available permit, and at least one, so wakeups that piled up
                        // collapse into one pass. With 3 permits available it takes all 3; with
                        // none it blocks until one is released.
                        semaphore.acquire(Math.max(1, semaphore.availablePermits()));
                        if (((Semaphore) holder.semaphore).tryAcquire()) {
                            break;
                        }
                    } else {
                        runnable.run();
                    }
                }
            }
        } finally {
            pipeline.current = previous;
        }
        return getOrThrow();
    }

    /**
     * Called under this future's lock by setResult and cancel. It frees one permit on the holder
     * and wakes each thread whose queue is currently waiting on this holder.
     */
    public final void releaseWaiters() {
        SemaphoreHolder holder = this.waiters;
        if (holder != null) {
            ((Semaphore) holder.semaphore).release();
            WeakHashMap map = ThreadQueue.queues;
            synchronized (map) {
                for (ThreadQueue pipeline : (Collection<ThreadQueue>) map.values()) {
                    if (pipeline.current == holder) {
                        pipeline.semaphore.release();
                    }
                }
            }
            this.waiters = null;
        }
    }

    public final void addCallback(ResultCallback resultCallback) {
        addListener(null, new CallbackAdapter(17, resultCallback));
    }

    /**
     * If the future is still pending, the listener stays stored for setResult or cancel, and a
     * second call before completion replaces it. Otherwise the listener is taken back and
     * dispatched at once through the given context.
     */
    public final void addListener(CrashReportClient crashReportClient, DispatchCallback dispatchCallback) {
        DispatchCallback dispatchCallback2;
        synchronized (this) {
            this.listener = dispatchCallback;
            if (!this.done && !isCancelled()) {
                return;
            }
            dispatchCallback2 = this.listener;
            this.listener = null;
        }
        notifyListeners(crashReportClient, dispatchCallback2);
    }

    /**
     * Makes cancellableFuture this future's delegate and copies its outcome into this future
     * through PropagatingCallback. The returned future completes without an exception once this
     * one accepts the outcome, or with a CancellationException if this one had already finished. A
     * ChainableFuture argument is reached through addListener with the caller's context, so the
     * copy joins that dispatch loop; any other argument goes through addCallback.
     */
    public final ChainableFuture chain(CancellableFuture cancellableFuture, CrashReportClient crashReportClient) {
        super.setDelegate(cancellableFuture);
        ChainableFuture future = new ChainableFuture();
        if (cancellableFuture instanceof ChainableFuture) {
            ((ChainableFuture) cancellableFuture).addListener(crashReportClient, new PropagatingCallback(this, future));
        } else {
            PropagatingCallback propagatingCallback = new PropagatingCallback(this, future);
            cancellableFuture.addCallback(propagatingCallback);
        }
        return future;
    }

    /**
     * First completion wins. markDone refuses once the future is done or cancelled, and then false
     * is returned with the value, exception and listener left untouched.
     */
    public final boolean setResult(Exception exc, Object obj, CrashReportClient crashReportClient) {
        DispatchCallback listener;
        synchronized (this) {
            if (!super.markDone()) {
                return false;
            }
            this.value = obj;
            this.exception = exc;
            releaseWaiters();
            listener = this.listener;
            this.listener = null;
        }
        notifyListeners(crashReportClient, listener);
        return true;
    }

    /**
     * Returns a future whose delegate is this one, with a listener built from forwardingCallback
     * and that new future attached here.
     */
    public final ChainableFuture catching(ForwardingCallback forwardingCallback) {
        ChainableFuture future = new ChainableFuture();
        future.setDelegate(this);
        addListener(null, new androidx.fragment.app.f_2(forwardingCallback, 7, future));
        return future;
    }

    /**
     * Same shape as transform, but the outcome passes through valueMapper.
     */
    public final ChainableFuture mapResult(ValueMapper valueMapper) {
        CallbackAdapter adapter = new CallbackAdapter(18, valueMapper);
        ChainableFuture future = new ChainableFuture();
        future.setDelegate(this);
        addListener(null, new androidx.fragment.app.f_2(future, 5, adapter));
        return future;
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        SemaphoreHolder holder;
        synchronized (this) {
            if (isCancelled() || this.done) {
                return getOrThrow();
            }
            if (this.waiters == null) {
                this.waiters = new SemaphoreHolder(9);
            }
            holder = this.waiters;
        }
        // The timeout is handled in milliseconds; for example, 2 seconds becomes 2000.
        long convert = TimeUnit.MILLISECONDS.convert(timeout, timeUnit);
        ThreadQueue pipeline = ThreadQueue.forThread(Thread.currentThread());
        SemaphoreHolder previous = pipeline.current;
        pipeline.current = holder;
        Semaphore semaphore = pipeline.semaphore;
        try {
            if (!((Semaphore) holder.semaphore).tryAcquire()) {
                long currentTimeMillis = System.currentTimeMillis();
                while (true) {
                    Runnable runnable = pipeline.remove();
                    if (runnable != null) {
                        runnable.run();
                        continue;
                    }
                    // Each wait on the thread's semaphore is bounded by the full timeout, and a
                    // wait that expires throws. After a wakeup that does not free the holder, the
                    // time elapsed since the first try is compared with the timeout.
                    if (!semaphore.tryAcquire(Math.max(1, semaphore.availablePermits()), convert, TimeUnit.MILLISECONDS)) {
                        throw new TimeoutException();
                    }
                    if (((Semaphore) holder.semaphore).tryAcquire()) {
                        break;
                    }
                    if (System.currentTimeMillis() - currentTimeMillis >= convert) {
                        throw new TimeoutException();
                    }
                }
            }
        } finally {
            pipeline.current = previous;
        }
        return getOrThrow();
    }

    @Override
    public final boolean markDone() {
        throw null;
    }
}
