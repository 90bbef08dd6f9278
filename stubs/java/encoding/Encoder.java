// Stand-in for the encoder library's encoder base: writes a value into a value context.
package encoding;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, ValueContext context) throws IOException;
}
