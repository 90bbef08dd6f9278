// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.t0_2;

public class n7_2 extends j5_2 {
    public static boolean O(Context context) {
        return false;
    }

    public static boolean Z(Context context) {
        return false;
    }

    public static boolean U(String id, String storedId, String otherId, String storedOtherId) {
        return !TextUtils.equals(id, storedId) || !TextUtils.equals(otherId, storedOtherId);
    }

    public void x0() {
    }

    public long o0() {
        return 0L;
    }

    public boolean l0(String permission) {
        return a.a.checkCallingOrSelfPermission(permission) == 0;
    }

    public void C(t0_2 callback, long value) {
        try {
            callback.d(Long.valueOf(value));
        } catch (RemoteException e) {
            b().f.b(e, "Failed to deliver value");
        }
    }
}
