// Stand-in for the collections library's mapped-sequence iterator: each source element through the
// wrapper's transform.
package androidx.datastore.preferences.protobuf;

import app.collect.IterableWrapper;
import java.util.Iterator;

public final class t1_2 implements Iterator {
    private final Iterator source;
    private final IterableWrapper wrapper;

    public t1_2(IterableWrapper wrapper) {
        this.wrapper = wrapper;
        this.source = wrapper.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return wrapper.factory.invoke(source.next());
    }
}
