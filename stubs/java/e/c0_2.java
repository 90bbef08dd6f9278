// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class c0_2 extends BroadcastReceiver {
    public final n3.a5_2 a;

    public c0_2(n3.a5_2 a) {
        this.a = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
