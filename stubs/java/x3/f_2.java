// Stand-in for the JSON library's (de)serialization context (shrunk name): lets an adapter turn
// parts of the document into objects with the same JSON instance.
package x3;

import f5.r_2;
import i5.x_2;

public class f_2 {
    public final Object c;

    public f_2(x_2 context) {
        this.c = context;
    }

    /** The element as an object of the type (reflective, see n_2). */
    public Object f(r_2 json, Class type) {
        return ((x_2) c).c.fromTree(json == null ? null : json.value, type);
    }
}
