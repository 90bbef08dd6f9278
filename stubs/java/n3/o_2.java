// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.os.Bundle;

import java.util.HashMap;

public class o_2 {
    public final int a;
    public final String b;
    public final HashMap<String, Boolean> e = new HashMap<>();

    public o_2(Boolean adUserData, int source, Boolean personalization, String text) {
        a = source;
        b = text;
        e.put("ad_user_data", adUserData);
        e.put("ad_personalization", personalization);
    }

    public static o_2 a(int source, Bundle extras) {
        return new o_2(n5_2.g(extras.getString("ad_user_data")), source, n5_2.g(extras.getString("ad_personalization")), null);
    }

    public static o_2 b(String text) {
        return new o_2(null, 100, null, text);
    }
}
