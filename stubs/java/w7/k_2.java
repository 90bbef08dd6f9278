// Stand-in for the collections library's shared empty set.
package w7;

import java.util.Collections;
import java.util.Set;

public final class k_2 {
    public static final Set a = Collections.emptySet();

    private k_2() {
    }
}
