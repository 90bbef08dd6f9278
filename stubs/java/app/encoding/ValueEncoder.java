// Stand-in for the encoder library's encoder: encodes a value into the writer.
package app.encoding;

import app.protobuf.ProtoWriter;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, ProtoWriter writer) throws IOException;
}
