/*
 * Exposes attribution calls as futures: getMeasurementStatus, registerSource and registerTrigger
 * each build a job that receives this manager and the call's arguments, start it in a scope made
 * from Dispatchers.instance, and wrap the running job with AsyncTasks.toFuture for the caller.
 * Required arguments are null-checked before any job is built.
 */
package attribution;

import app.library.BaseContract;

import android.net.Uri;
import android.view.InputEvent;

import checks.Checks;

import app.futures.AsyncTasks;

import app.coroutines.Dispatchers;
import app.coroutines.ScopesKt;

import app.measurement2.DeletionRequest;
import app.measurement2.MeasurementClient;
import app.measurement2.WebSourceRequest;
import app.measurement2.WebTriggerRequest;

import app.async.CompletionFuture;

import coroutines.CoroutineBuilders;

public final class AttributionManager {
    /**
     * Holds the MeasurementClient passed to the constructor, stored under its broader BaseContract
     * type.
     */
    public final BaseContract service;

    public AttributionManager(MeasurementClient manager2) {
        service = manager2;
    }

    public CompletionFuture deleteRegistrations(DeletionRequest deletionRequest) {
        Checks.checkNotNullParameter(deletionRequest, "deletionRequest");
        throw null;
    }

    public CompletionFuture getMeasurementStatus() {
        // The job is started before the future is returned, so the call itself does not wait for
        // the job.
        return AsyncTasks.toFuture(CoroutineBuilders.startAsync(ScopesKt.scopeFor(Dispatchers.instance), new GetMeasurementStatusJob(this, null)));
    }

    public CompletionFuture registerSource(Uri attributionSource, InputEvent event) {
        Checks.checkNotNullParameter(attributionSource, "attributionSource");
        // Only attributionSource is checked; event is passed to the job as given and may be null.
        return AsyncTasks.toFuture(CoroutineBuilders.startAsync(ScopesKt.scopeFor(Dispatchers.instance), new RegisterSourceJob(this, attributionSource, event, null)));
    }

    public CompletionFuture registerTrigger(Uri trigger) {
        Checks.checkNotNullParameter(trigger, "trigger");
        // Same pattern as registerSource, with the trigger URI as the job's only argument.
        return AsyncTasks.toFuture(CoroutineBuilders.startAsync(ScopesKt.scopeFor(Dispatchers.instance), new RegisterTriggerJob(this, trigger, null)));
    }

    public CompletionFuture registerWebSource(WebSourceRequest request) {
        Checks.checkNotNullParameter(request, "request");
        throw null;
    }

    public CompletionFuture registerWebTrigger(WebTriggerRequest request) {
        Checks.checkNotNullParameter(request, "request");
        throw null;
    }
}
