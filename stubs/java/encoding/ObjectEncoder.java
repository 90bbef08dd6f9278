// Stand-in for the encoder library's object encoder: writes an object's fields into the context.
package encoding;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, DataEncoder context) throws IOException;
}
