// Stand-in for the protobuf encoder library's map-entry encoder (kind 1): key as field 1, value as 2.
package maps;

import app.protobuf.ProtobufEncoder;

import encoding.DataEncoder;
import encoding.ObjectEncoder;

import java.io.IOException;
import java.util.Map;

public class Mapping implements ObjectEncoder {
    public final int kind;

    public Mapping(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object value, DataEncoder context) throws IOException {
        Map.Entry entry = (Map.Entry) value;
        context.encodeObject(ProtobufEncoder.keyDescriptor, entry.getKey());
        context.encodeObject(ProtobufEncoder.valueDescriptor, entry.getValue());
    }
}
