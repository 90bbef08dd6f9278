// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class a5_2 {
    public Context a;
    public String b;
    public f_2 g;
    public k4_2 h;
    public c4_2 i;
    public u4_2 j;
    public z6_2 k;
    public n7_2 l;
    public t5_2 p;
    public a4_2 t;
    public o6_2 u;
    public r_2 v;
    public y3_2 w;
    public boolean x;
    public int E;
    public final AtomicInteger G = new AtomicInteger();
    public long H;

    public static void g(Object component) {
        check(component);
    }

    public static void h(Object component) {
        check(component);
    }

    public static void i(Object component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void j() {
    }

    public boolean k() {
        return false;
    }

    public boolean l() {
        return false;
    }

    public y3_2 q() {
        return w;
    }

    public a4_2 r() {
        return t;
    }

    public o6_2 t() {
        return u;
    }

    public void u() {
    }
}
