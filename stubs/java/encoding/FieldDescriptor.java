// Stand-in for the encoder library's field descriptor: a name and its properties by annotation type.
package encoding;

import descriptor.FieldDescriptorBuilder;

import java.util.Map;

public class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> attributes;

    public FieldDescriptor(String name, Map<Class<?>, Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public static FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptorBuilder(name);
    }
}
