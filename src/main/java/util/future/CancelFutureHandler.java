/*
 * Completion callback with two kinds; invoke casts its argument to Throwable and calls handle, so
 * it must be a Throwable or null. Kind 0 moves an outcome into a FutureCompleter's future: a
 * CancellationException cancels it, another throwable fails it, and null sets the DeferredResult's
 * completed value. Each path marks attempted. When the delegate accepts, tag, future and
 * cancellationFuture are cleared, so a later completion finds future null and does nothing. Other
 * kinds ignore the throwable and pass the stored argument to RecordBase.deliver.
 */
package util.future;

import callbacks.SingleArgFunction;

import lambdas.Function2Base;

import java.util.concurrent.CancellationException;

import concurrent.FutureCompleter;
import concurrent.ResolvableFutureHolder;

import coroutines.DeferredResult;

import dispatch.RecordBase;

import results.NoResult;

public final class CancelFutureHandler extends Function2Base implements SingleArgFunction {
    public final int kind;
    public final Object argument;
    public final Object target;

    public CancelFutureHandler(Object obj, int kindCode, Object obj2) {
        super(1);
        this.kind = kindCode;
        this.target = obj;
        this.argument = obj2;
    }

    public final void handle(Throwable th) {
        int kindCode = this.kind;
        Object obj2 = this.argument;
        Object holder = this.target;
        switch (kindCode) {
            case 0:
                if (th != null) {
                    // Cancellation is tested first so that a cancelled source cancels the future
                    // instead of failing it.
                    if (th instanceof CancellationException) {
                        FutureCompleter cancelFutureHandler1 = (FutureCompleter) holder;
                        cancelFutureHandler1.attempted = true;
                        ResolvableFutureHolder cancelFutureTarget = cancelFutureHandler1.future;
                        if (cancelFutureTarget != null && cancelFutureTarget.delegate.cancel(true)) {
                            // Fields are cleared only when the delegate reports that it accepted
                            // the outcome.
                            cancelFutureHandler1.tag = null;
                            cancelFutureHandler1.future = null;
                            cancelFutureHandler1.cancellationFuture = null;
                        }
                    } else {
                        FutureCompleter cancelFutureHandler12 = (FutureCompleter) holder;
                        cancelFutureHandler12.attempted = true;
                        ResolvableFutureHolder cancelFutureTarget2 = cancelFutureHandler12.future;
                        if (cancelFutureTarget2 != null && cancelFutureTarget2.delegate.setException(th)) {
                            cancelFutureHandler12.tag = null;
                            cancelFutureHandler12.future = null;
                            cancelFutureHandler12.cancellationFuture = null;
                        }
                    }
                } else {
                    FutureCompleter cancelFutureHandler13 = (FutureCompleter) holder;
                    // getCompleted is read only when no throwable came in.
                    Object futureResult = ((DeferredResult) obj2).getCompleted();
                    cancelFutureHandler13.attempted = true;
                    ResolvableFutureHolder cancelFutureTarget3 = cancelFutureHandler13.future;
                    if (cancelFutureTarget3 != null && cancelFutureTarget3.delegate.set(futureResult)) {
                        cancelFutureHandler13.tag = null;
                        cancelFutureHandler13.future = null;
                        cancelFutureHandler13.cancellationFuture = null;
                    }
                }
                return;
            default:
                ((RecordBase) holder).deliver(obj2);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Both kinds return NoResult.INSTANCE, so callers get no value from invoke.
        NoResult unit = NoResult.INSTANCE;
        switch (this.kind) {
            case 0:
                handle((Throwable) obj);
                return unit;
            default:
                handle((Throwable) obj);
                return unit;
        }
    }
}
