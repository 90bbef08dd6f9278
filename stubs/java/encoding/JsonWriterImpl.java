// Stand-in for the JSON data-encoder writer: ServiceAdapter.writeJson adds one object and
// finishes; values are written as JSON by org.json.
package encoding;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.json.JSONObject;

public class JsonWriterImpl {
    public final Writer out;
    public final Map objectWriters, valueWriters;
    public final Object defaultWriter;
    public final boolean skipNulls;

    public JsonWriterImpl(Writer out, Map objectWriters, Map valueWriters, Object defaultWriter, boolean skipNulls) {
        this.out = out;
        this.objectWriters = objectWriters;
        this.valueWriters = valueWriters;
        this.defaultWriter = defaultWriter;
        this.skipNulls = skipNulls;
    }

    /**
     * Ignores the registered writers, default writer and skipNulls, writing the value through
     * org.json alone; the real encoder writes objects through those writers.
     */
    public JsonWriterImpl add(Object value) throws IOException {
        Object wrapped = JSONObject.wrap(value);
        out.write(wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped));
        return this;
    }

    public void finish() throws IOException {
        out.flush();
    }
}
