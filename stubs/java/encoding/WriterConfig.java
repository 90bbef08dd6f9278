// Stand-in for the JSON data-encoder config: the fields ServiceAdapter.writeJson passes on.
package encoding;

import java.util.HashMap;
import java.util.Map;

public class WriterConfig {
    public final Map objectWriters = new HashMap();
    public final Map valueWriters = new HashMap();
    public Object defaultWriter;
    public boolean skipNulls;
}
