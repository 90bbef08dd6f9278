// Stand-in for the protobuf encoder library's annotation builder: set tag (and encoding), then build.
package app.compat;

import app.protobuf.ProtobufConfig;

public class ProtobufBuilder {
    public int tag;
    public ProtobufConfig.IntEncoding encoding = ProtobufConfig.IntEncoding.DEFAULT;

    public static ProtobufBuilder create() {
        return new ProtobufBuilder();
    }

    public ProtobufConfig build() {
        return new ProtobufConfig(tag, encoding);
    }
}
