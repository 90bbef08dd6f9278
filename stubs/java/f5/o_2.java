// Stand-in for the JSON library's builder (shrunk name): excluded field modifiers and type
// adapters, then the JSON instance.
package f5;

import java.util.LinkedHashMap;

public class o_2 {
    public int excludedModifiers = java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.TRANSIENT;
    public final LinkedHashMap<Class, Object> adapters = new LinkedHashMap<>();

    /** Fields with any of these modifiers are left out. */
    public o_2 b(int... modifiers) {
        excludedModifiers = 0;
        for (int modifier : modifiers) {
            excludedModifiers |= modifier;
        }
        return this;
    }

    /** A serializer (w_2) and/or deserializer (q_2) for a type. */
    public o_2 c(Object adapter, Class type) {
        adapters.put(type, adapter);
        return this;
    }

    public n_2 a() {
        return new n_2(excludedModifiers, adapters);
    }
}
