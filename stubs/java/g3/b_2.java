// Stand-in for a compat library type: the members TaskRunnable's library cases call.
package g3;

import android.content.Context;

public class b_2 {
    public final Context a;

    public b_2(Context a) {
        this.a = a;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public boolean c() {
        return false;
    }
}
