// Stand-in for the encoder library's object-encoder context: fluent field writers (ProtobufEncoder).
package encoding;

import java.io.IOException;

public interface DataEncoder {
    DataEncoder encodeBoolean(FieldDescriptor field, boolean value) throws IOException;

    DataEncoder encodeDouble(FieldDescriptor field, double value) throws IOException;

    DataEncoder encodeInt(FieldDescriptor field, int value) throws IOException;

    DataEncoder encodeLong(FieldDescriptor field, long value) throws IOException;

    DataEncoder encodeObject(FieldDescriptor field, Object value) throws IOException;
}
