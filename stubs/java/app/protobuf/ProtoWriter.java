// Stand-in for the encoder library's protobuf writer as CrashReportClient.encode builds it: the
// output stream and the encoders by class, which encoders use to write nested values.
package app.protobuf;

import app.encoding.TypedEncoder;
import app.encoding.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class ProtoWriter {
    public final ByteArrayOutputStream out;
    public final Map objectEncoders, valueEncoders;
    public final TypedEncoder fallback;

    public ProtoWriter(ByteArrayOutputStream out, Map objectEncoders, Map valueEncoders, TypedEncoder fallback) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
    }

    public ProtoWriter add(Object value) throws IOException {
        Object encoder = objectEncoders.get(value.getClass());
        if (encoder == null) encoder = valueEncoders.get(value.getClass());
        ((ValueEncoder) (encoder != null ? encoder : fallback)).encode(value, this);
        return this;
    }
}
