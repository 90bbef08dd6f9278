// Stand-in for the async library's callback adapter, by kind: 16 wraps a ResultTransformer, 17 a
// ResultCallback (notified on dispatch), 18 a ValueMapper; what ChainableFuture builds and f_2 calls.
package adapter;

import app.report.CrashReportClient;

import convert.ResultTransformer;

import future.CancellableFuture;
import future.DispatchCallback;
import future.ResultCallback;
import future.ValueMapper;

public class CallbackAdapter implements DispatchCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDispatch(Exception e, Object value, CrashReportClient context) {
        ((ResultCallback) target).onResult(e, value);
    }

    public CancellableFuture transform(Object value) throws Exception {
        return ((ResultTransformer) target).transform(value);
    }

    public Object map(Object value) throws Exception {
        return ((ValueMapper) target).apply(value);
    }
}
