// Stand-in for a transport-runtime type: application context and the two clocks backends get.
package transport.backend;

import android.content.Context;

import timing.TickSource;

public class BackendContextSource {
    public final Context context;
    public final TickSource primaryTickSource;
    public final TickSource secondaryTickSource;

    public BackendContextSource(Context context, TickSource primaryTickSource, TickSource secondaryTickSource) {
        this.context = context;
        this.primaryTickSource = primaryTickSource;
        this.secondaryTickSource = secondaryTickSource;
    }
}
