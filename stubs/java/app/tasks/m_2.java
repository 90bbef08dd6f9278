// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package app.tasks;

import android.view.View;

public class m_2 {
    public i.o_2 d;
    public View l;
    public h_2 L;
    public Object Q;
}
