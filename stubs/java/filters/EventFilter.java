// Stand-in for the crash-reporting analytics event filter: the statics ServiceAdapter.onBundle reads.
package filters;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class EventFilter {
    public static final Set<String> origins = new HashSet<>();

    /** Events with a name are logged. */
    public static boolean shouldLog(Bundle bundle) {
        return bundle != null && bundle.containsKey("name");
    }
}
