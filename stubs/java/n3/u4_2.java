// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import java.util.ArrayList;

public class u4_2 extends j5_2 {
    public final ArrayList<Runnable> p = new ArrayList<>();

    public void r(Runnable task) {
        p.add(task);
    }
}
