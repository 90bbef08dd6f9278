// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package i;

public interface m_2 {
    void b(o_2 menu);
}
