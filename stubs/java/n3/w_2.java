// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class w_2 {
    public static final w_2 E0 = new w_2();
    public static final w_2 J0 = new w_2();
    public static final w_2 m0 = new w_2();
    public static final w_2 w0 = new w_2();
    public boolean a;
}
