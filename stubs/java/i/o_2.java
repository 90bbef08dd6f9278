// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package i;

public class o_2 {
    public m_2 g;
}
