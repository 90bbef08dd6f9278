// Stand-in for the JSON library's reader as the SQL adapters use it: a sequence of string or null
// values, read in order.
package stream;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class JsonInput {
    public static final int STRING = 6;
    public static final int NULL = 9;
    private final Iterator<?> values;
    private Object head;
    private boolean hasHead;
    private int index = -1;

    public JsonInput(Iterable<?> values) {
        this.values = values.iterator();
    }

    private Object look() {
        if (!hasHead) {
            // At the end of input this throws NoSuchElementException, even from peek(), where the
            // JSON library's reader reports an end-of-document token.
            if (!values.hasNext()) throw new NoSuchElementException("End of input at " + getPath());
            head = values.next();
            hasHead = true;
        }
        return head;
    }

    private Object take() {
        Object v = look();
        hasHead = false;
        index++;
        return v;
    }

    public int peek() {
        return look() == null ? NULL : STRING;
    }

    public void nextNull() {
        if (take() != null) throw new IllegalStateException("Expected null at " + getPath());
    }

    public String nextString() {
        Object v = take();
        if (v == null) throw new IllegalStateException("Expected a string at " + getPath());
        return v.toString();
    }

    public String getPath() {
        return "$[" + Math.max(index, 0) + "]";
    }
}
