// Stand-in for a transport-runtime type: the default scheduler; e() runs a dispatch on its executor.
package w2;

import java.util.concurrent.Executor;

public class k_2 implements x2.c_2 {
    public final Executor executor;

    public k_2(Executor executor) {
        this.executor = executor;
    }

    public void e(Runnable dispatch) {
        executor.execute(dispatch);
    }
}
