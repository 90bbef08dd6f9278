// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package p;

import java.lang.reflect.Method;

public class g_2 {
    public static Method d;
    public static Method e;
}
