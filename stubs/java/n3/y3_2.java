// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class y3_2 extends j5_2 {
    public String c;
    public long h;
    public String m;
    public long o;
    public String p;

    public y3_2(a5_2 a) {
        super(a);
    }

    public String p() {
        return c;
    }

    public String q() {
        return c;
    }

    public void r() {
    }

    public void s() {
    }
}
