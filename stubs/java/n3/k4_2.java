// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

public class k4_2 extends j5_2 {
    public SharedPreferences c;
    public final m4_2 e = new m4_2();
    public final m4_2 p = new m4_2();
    public final z.n_2 f = new z.n_2();
    public final z.n_2 l = new z.n_2();
    public final z.n_2 u = new z.n_2();
    public final z.n_2 v = new z.n_2();
    public final Flag n = new Flag();
    public final BundleValue x = new BundleValue();
    public final SparseArray<Long> times = new SparseArray<>();
    public n5_2 consent = n5_2.c;
    public boolean deferred;

    public static final class Flag {
        public boolean value;

        public void a(boolean value) {
            this.value = value;
        }
    }

    public static final class BundleValue {
        public final Bundle value = new Bundle();

        public Bundle D() {
            return value;
        }
    }

    public SharedPreferences p() {
        return c;
    }

    public SparseArray<Long> q() {
        return times;
    }

    public n5_2 r() {
        return consent;
    }

    public boolean m(int source) {
        return source <= consent.b;
    }

    public boolean n(long now) {
        return false;
    }

    public void o(boolean deferred) {
        this.deferred = deferred;
    }

    public void s() {
    }
}
