// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public class m6_2 {
    public String a;
    public String b;
    public long c;
}
