// Stand-in for the Kotlin-like collection-size helper ProcessLister calls.
package listutil;

import java.util.Collection;

public class SizeHelpers {
    public static int collectionSize(Collection items) {
        return items.size();
    }
}
