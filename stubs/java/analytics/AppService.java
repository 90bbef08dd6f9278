// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

import java.util.Map;

public interface AppService {
    void onEvent(String name, int status, Throwable error, byte[] body, Map headers);
}
