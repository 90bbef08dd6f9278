// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

import app.analytics.Logger;

public interface LoggerHost {
    Logger getLogger();
}
