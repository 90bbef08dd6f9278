// Stand-in for the merged R8 class f_2 that the async futures build (not a fragment class): kinds
// 5 (map), 6 (transform) and 7 (catching) complete ChainableFuture's derived futures on dispatch;
// kind 8 is ServiceAdapter.handle's then-step, which passes the result on.
package androidx.fragment.app;

import adapter.CallbackAdapter;

import app.report.CrashReportClient;

import convert.ResultTransformer;

import future.CancellableFuture;
import future.ChainableFuture;
import future.DispatchCallback;
import future.ForwardingCallback;

import io.pipeline.Payload;

public class f_2 implements DispatchCallback, ResultTransformer {
    public final Object c;
    public final int d;
    public final Object e;

    public f_2(Object c, int d, Object e) {
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public void onDispatch(Exception exc, Object value, CrashReportClient context) {
        switch (d) {
            case 5:
            case 6: {
                ChainableFuture future = (ChainableFuture) c;
                if (exc != null) {
                    future.setResult(exc, null, context);
                    return;
                }
                try {
                    if (d == 5) {
                        future.setResult(null, ((CallbackAdapter) e).map(value), context);
                    } else {
                        future.chain(((CallbackAdapter) e).transform(value), context);
                    }
                } catch (Exception ex) {
                    future.setResult(ex, null, context);
                }
                return;
            }
            default:
                ((ForwardingCallback) c).accept(exc, value instanceof Payload ? (Payload) value : null);
                ((ChainableFuture) e).setResult(exc, value, context);
        }
    }

    @Override
    public CancellableFuture transform(Object value) {
        return new ChainableFuture(value);
    }
}
