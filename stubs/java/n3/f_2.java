// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import java.util.HashMap;

public class f_2 {
    public q4_2 c;
    public final HashMap<String, Boolean> values = new HashMap<>();

    public boolean s(String packageName, w_2 flag) {
        return flag.a;
    }

    public Boolean t(String key) {
        return values.get(key);
    }

    public String k(String property) {
        return "";
    }

    public boolean x() {
        return false;
    }
}
