// Stand-in for the JSON library's reflection helper: what ServiceAdapter.construct uses.
package reflect;

import common.ParcelWriter;

import java.lang.reflect.Constructor;

public class ReflectionUtils {
    public static final ParcelWriter parcelWriter = new ParcelWriter();

    public static String describe(Constructor<?> constructor) {
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < types.length; i++) sb.append(i == 0 ? "" : ", ").append(types[i].getSimpleName());
        return sb.append(')').toString();
    }
}
