/*
 * Adapts the callback-based calls of the platform MeasurementManager to the continuation style of
 * MeasurementContract. Each method wraps the caller's intercepted continuation in a
 * SuspendingCallback and starts it. It then hands the manager a ResultCallback and a
 * ReceiverAdapter around that callback, and asks the callback for a result. When that result is
 * the COROUTINE_SUSPENDED marker, the marker is returned so the caller suspends until the manager
 * replies. The manager is looked up once in the constructor and shared by every call.
 */
package app.measurement2;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import app.library.BaseContract;

import async.SuspendingCallback;

import checks.Checks;

import core.Unit;

import coroutines.Continuation;

import executors.ResultCallback;

import intrinsics.SuspendMarkers;

import receivers.ReceiverAdapter;

public final class MeasurementClient extends BaseContract implements MeasurementContract {
    public final MeasurementManager manager;

    public MeasurementClient(Context context){

        Class<MeasurementManager> kState = MeasurementManager.class;
        // getSystemService returns null on a device without this service, so the value is checked
        // before the cast instead of failing later at the first call.
        Object system_service = context.getSystemService(kState);
        Checks.checkNotNull(system_service,
                "context.getSystemService\u2026:class.java\n            )");
        this.manager = (MeasurementManager) system_service;
    }

    @Override
    public Object registerSource(Uri link, InputEvent customer_view_data,
                                 Continuation<? super Unit> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));

        cnt.start();
        this.manager.registerSource(link, customer_view_data,
                new ResultCallback(6),
                new ReceiverAdapter(cnt));

        // The marker means the result will arrive later through the continuation; any other value
        // means the registration has already finished, and Unit is returned.
        Object value$iv =  cnt.awaitResult();
        if (value$iv == SuspendMarkers.COROUTINE_SUSPENDED) {
            return value$iv;
        }

        return Unit.INSTANCE;
    }


    @Override
    public Object registerTrigger(Uri x, Continuation<? super Unit> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));

        cnt.start();
        this.manager.registerTrigger(x,
                new ResultCallback(3),
                new ReceiverAdapter(cnt));

        Object value$iv =  cnt.awaitResult();
        if (value$iv == SuspendMarkers.COROUTINE_SUSPENDED) {
            return value$iv;
        }

        return Unit.INSTANCE;
    }

    /**
     * Each of the three unsupported methods starts the callback and then calls a ResultCursor
     * failure method; none of them returns normally, because throw null raises
     * NullPointerException if that call comes back.
     */
    public Object unsupportedFirst(DeletionRequest request,
                                   Continuation<? super Unit> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));

        cnt.start();
        ResultCursor.failFirst();
        throw null;
    }

    @Override
    public Object getMeasurementApiStatus(Continuation<? super Integer> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));

        cnt.start();
        this.manager.getMeasurementApiStatus(new ResultCallback(2),
                new ReceiverAdapter(cnt));

        Object value$iv =  cnt.awaitResult();
        if (value$iv == SuspendMarkers.COROUTINE_SUSPENDED) {
            return value$iv;
        }

        // Both branches return the same object: the marker while suspended, or the status Integer
        // delivered by the manager.
        return value$iv;
    }

    public Object unsupportedSecond(WebSourceRequest request, Continuation<? super Unit> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));
        cnt.start();
        ResultCursor.failSecond();
        throw null;
    }

    public Object unsupportedThird(WebTriggerRequest request, Continuation<? super Unit> completionCallback) {
        SuspendingCallback cnt = new SuspendingCallback(1,
                BaseContract.intercepted(completionCallback));

        cnt.start();
        ResultCursor.failThird();
        throw null;
    }
}
