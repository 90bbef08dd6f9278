// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package w;

import android.os.Bundle;

public class a_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Bundle c;
    public final int d;

    public a_2(Object a, Object b, Bundle c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
    }
}
