// Stand-in for the collections library's pairs-to-map helper: keys in pair order, later pairs win.
package app.collections;

import app.tuples.ValuePair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PairMaps {
    private PairMaps() {
    }

    public static Map toMap(List pairs) {
        Map map = new LinkedHashMap();
        for (Object o : pairs) {
            ValuePair p = (ValuePair) o;
            map.put(p.first, p.second);
        }
        return map;
    }
}
