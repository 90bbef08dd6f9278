/*
 * Copies an upstream outcome into source, then finishes target. Target gets no exception when
 * source accepted the outcome, or a CancellationException when source had already finished.
 * onDispatch also hands target the value and the dispatch context, while onResult gives target a
 * null value.
 */
package future;

import app.report.CrashReportClient;

import java.util.concurrent.CancellationException;

public final class PropagatingCallback implements DispatchCallback, ResultCallback {
    public final ChainableFuture source;
    public final ChainableFuture target;

    public PropagatingCallback(ChainableFuture chainFuture, ChainableFuture future) {
        this.source = chainFuture;
        this.target = future;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        this.target.setResult(this.source.setResult(exc, obj, null) ? null : new CancellationException(), null, null);
    }

    @Override
    public final void onDispatch(Exception exc, Object obj, CrashReportClient crashReportClient) {
        this.target.setResult(this.source.setResult(exc, obj, crashReportClient) ? null : new CancellationException(), obj, crashReportClient);
    }
}
