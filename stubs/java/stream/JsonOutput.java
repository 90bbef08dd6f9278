// Stand-in for the JSON library's writer as the SQL adapters use it: collects written values.
package stream;

import java.util.ArrayList;
import java.util.List;

public class JsonOutput {
    public final List<String> values = new ArrayList<>();

    public JsonOutput nullValue() {
        values.add(null);
        return this;
    }

    public JsonOutput value(String value) {
        values.add(value);
        return this;
    }
}
