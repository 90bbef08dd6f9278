// Stand-in for the JSON library's main class (shrunk name): JSON text from objects and back,
// through the registered adapters (an adapter that returns null, or an object of another type,
// leaves the value to the reflective mapping) or else reflectively (public and private fields; lists,
// arrays, enums by name, strings, numbers, booleans).
package f5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import i5.x_2;
import x3.f_2;

public class n_2 {
    public final int excludedModifiers;
    public final LinkedHashMap<Class, Object> adapters;
    public final f_2 context;

    public n_2(int excludedModifiers, LinkedHashMap<Class, Object> adapters) {
        this.excludedModifiers = excludedModifiers;
        this.adapters = adapters;
        this.context = new f_2(new x_2(this));
    }

    /** JSON text of the object. */
    public String g(Object source) {
        return String.valueOf(toTree(source));
    }

    /** The object as a JSON element. */
    public r_2 j(Object source, Type type) {
        // The type argument is ignored here; the JSON library serializes by that declared type.
        Object tree = toTree(source);
        return tree instanceof JSONObject ? new u_2((JSONObject) tree) : new r_2(tree);
    }

    /** Reads a document as the first registered type. */
    public Object b(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader in = new BufferedReader(reader);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            text.append(line).append('\n');
        }
        Object tree;
        try {
            tree = new JSONTokener(text.toString()).nextValue();
        } catch (JSONException e) {
            // Malformed text gives null here, where the JSON library throws a syntax exception.
            return null;
        }
        Class type = adapters.isEmpty() ? Object.class : adapters.keySet().iterator().next();
        return fromTree(tree, type);
    }

    public Object toTree(Object source) {
        if (source == null) {
            return JSONObject.NULL;
        }
        Object adapter = adapters.get(source.getClass());
        if (adapter instanceof w_2) {
            r_2 element = ((w_2) adapter).serialize(source, context);
            if (element != null) {
                return element.value;
            }
        }
        if (source instanceof String || source instanceof Number || source instanceof Boolean) {
            return source;
        }
        if (source instanceof Enum) {
            return ((Enum) source).name();
        }
        if (source instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object each : (Collection) source) {
                array.put(toTree(each));
            }
            return array;
        }
        if (source.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(source); i++) {
                array.put(toTree(Array.get(source, i)));
            }
            return array;
        }
        // A Map also lands here and is written through its internal fields, unlike the JSON
        // library, which writes its entries as members.
        JSONObject object = new JSONObject();
        try {
            for (Class type = source.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if ((field.getModifiers() & excludedModifiers) != 0 || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (!object.has(field.getName())) {
                        // A null field is written as JSON null, where the JSON library leaves null
                        // fields out by default; a name repeated in a superclass keeps the
                        // subclass value instead of the library's IllegalArgumentException.
                        object.put(field.getName(), toTree(field.get(source)));
                    }
                }
            }
        } catch (ReflectiveOperationException | JSONException | RuntimeException e) {
            throw new IllegalStateException("cannot write " + source.getClass().getName(), e);
        }
        return object;
    }

    public Object fromTree(Object tree, Class type) {
        if (tree == null || tree == JSONObject.NULL) {
            return null;
        }
        Object adapter = adapters.get(type);
        if (adapter instanceof q_2) {
            r_2 element = tree instanceof JSONObject ? new u_2((JSONObject) tree) : new r_2(tree);
            Object read = ((q_2) adapter).read(element, context);
            if (read != null && type.isInstance(read)) {
                return read;
            }
        }
        try {
            if (type == String.class) {
                return String.valueOf(tree);
            }
            if (type == int.class || type == Integer.class) {
                return ((Number) tree).intValue();
            }
            if (type == long.class || type == Long.class) {
                return ((Number) tree).longValue();
            }
            if (type == boolean.class || type == Boolean.class) {
                return tree;
            }
            if (type.isEnum()) {
                return Enum.valueOf(type, String.valueOf(tree));
            }
            if (type.isArray()) {
                JSONArray array = (JSONArray) tree;
                Object result = Array.newInstance(type.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(result, i, fromTree(array.get(i), type.getComponentType()));
                }
                return result;
            }
            if (List.class.isAssignableFrom(type) || type == Object.class && tree instanceof JSONArray) {
                JSONArray array = (JSONArray) tree;
                ArrayList result = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    result.add(fromTree(array.get(i), Object.class));
                }
                return result;
            }
            if (type == Object.class) {
                // A JSON object read as Object comes back as its JSON text, not as a map as in the
                // JSON library.
                return tree instanceof JSONObject ? tree.toString() : tree;
            }
            JSONObject object = (JSONObject) tree;
            // A type without a no-argument constructor fails here; the JSON library can still
            // create it without one.
            java.lang.reflect.Constructor constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object result = constructor.newInstance();
            for (Class each = type; each != null && each != Object.class; each = each.getSuperclass()) {
                for (Field field : each.getDeclaredFields()) {
                    if ((field.getModifiers() & excludedModifiers) != 0 || !object.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(result, fromTree(object.get(field.getName()), field.getType()));
                }
            }
            return result;
        } catch (ReflectiveOperationException | JSONException | ClassCastException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }
}
