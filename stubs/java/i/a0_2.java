// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package i;

import android.view.View;

public class a0_2 {
    public View f;
    public boolean showing;

    public boolean b() {
        return showing;
    }

    public void d(int x, int y, boolean adjust, boolean showTitle) {
        showing = true;
    }
}
