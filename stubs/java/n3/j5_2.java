// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class j5_2 {
    public a5_2 a;
    public boolean b;

    public j5_2() {
    }

    public j5_2(a5_2 a) {
        this.a = a;
    }

    public c4_2 b() {
        return a.i;
    }

    public k4_2 g() {
        return a.h;
    }

    public void i() {
    }

    public void m() {
    }

    public void n() {
    }
}
