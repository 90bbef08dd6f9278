// Stand-in for the encoder library's value-encoder context (implemented by ValueEncoderContext).
package encoding;

import java.io.IOException;

public interface ValueContext {
    ValueContext add(String value) throws IOException;

    ValueContext add(boolean value) throws IOException;
}
