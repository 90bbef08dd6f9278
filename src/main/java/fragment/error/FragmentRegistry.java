/*
 * Holds one shared instance with a set taken from k_2.a and an initially empty LinkedHashMap,
 * which keeps entries in insertion order.
 */
package fragment.error;

import java.util.LinkedHashMap;
import java.util.Set;

import w7.k_2;

public final class FragmentRegistry {
    public static final FragmentRegistry INSTANCE = new FragmentRegistry();
    public final Set emptySet;
    public final LinkedHashMap entries;

    public FragmentRegistry() {
        emptySet = k_2.a;
        entries = new LinkedHashMap<>();
    }
}
