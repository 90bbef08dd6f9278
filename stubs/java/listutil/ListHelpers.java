// Stand-in for the Kotlin-like toList helper ProcessLister calls.
package listutil;

import java.util.ArrayList;

public class ListHelpers {
    public static ArrayList toArrayList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object o : items) list.add(o);
        return list;
    }
}
