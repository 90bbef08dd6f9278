// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.os.Bundle;

import java.util.EnumMap;

public class n5_2 {
    public static final n5_2 c = new n5_2(null, null, 100);
    public final EnumMap<m5_2, Boolean> a = new EnumMap<>(m5_2.class);
    public final int b;

    public n5_2(Boolean adStorage, Boolean analyticsStorage, int source) {
        a.put(m5_2.AD_STORAGE, adStorage);
        a.put(m5_2.ANALYTICS_STORAGE, analyticsStorage);
        b = source;
    }

    public static n5_2 b(int source, Bundle extras) {
        return new n5_2(g(extras.getString("ad_storage")), g(extras.getString("analytics_storage")), source);
    }

    public static Boolean g(String value) {
        return "granted".equals(value) ? Boolean.TRUE : "denied".equals(value) ? Boolean.FALSE : null;
    }

    public boolean f(m5_2 type) {
        return a.get(type) != Boolean.FALSE;
    }
}
