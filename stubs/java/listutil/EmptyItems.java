// Stand-in for the Kotlin-like empty list ProcessLister falls back on.
package listutil;

import java.util.AbstractList;

public class EmptyItems extends AbstractList<Object> {
    public static final EmptyItems INSTANCE = new EmptyItems();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
