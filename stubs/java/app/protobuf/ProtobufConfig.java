// Stand-in for the protobuf encoder library's field annotation value: field tag and int encoding.
package app.protobuf;

import java.lang.annotation.Annotation;

public class ProtobufConfig implements Protobuf {
    public enum IntEncoding { DEFAULT, SIGNED, FIXED }

    public final int tag;
    public final IntEncoding encoding;

    public ProtobufConfig(int tag, IntEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }
}
