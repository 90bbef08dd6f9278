// Stand-in for the collections library's lazy sequence type: something that hands out iterators.
package app.collect;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
