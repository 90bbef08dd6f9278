// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import java.util.HashMap;
import java.util.List;

public class j7_2 {
    public q4_2 a;
    public k_2 c;
    public j4_2 d;
    public e7_2 e;
    public q7_2 f;
    public k6_2 h;
    public y6_2 i;
    public o4_2 k;
    public boolean m;
    public List<Runnable> p;
    public int r;
    public int s;
    public u4_2 worker = new u4_2();
    public c4_2 log = new c4_2();
    public f_2 settings = new f_2();
    public final HashMap<String, p7_2> apps = new HashMap<>();

    public static void t(k_2 component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public u4_2 e() {
        return worker;
    }

    public c4_2 b() {
        return log;
    }

    public f_2 M() {
        return settings;
    }

    public p7_2 G(String packageName) {
        return apps.get(packageName);
    }

    public void q(e_2 event, p7_2 app) {
    }

    public void D(e_2 event, p7_2 app) {
    }

    public void S() {
    }

    public void U() {
    }

    public void d() {
    }

    public void A() {
    }
}
