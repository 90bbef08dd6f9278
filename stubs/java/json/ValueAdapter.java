// Stand-in for the JSON library's type adapter base: reads a value from, and writes one to, a stream.
package json;

import java.io.IOException;
import stream.JsonInput;
import stream.JsonOutput;

public abstract class ValueAdapter {
    public abstract Object read(JsonInput in);

    public abstract void write(JsonOutput out, Object value) throws IOException;
}
