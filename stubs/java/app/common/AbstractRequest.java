// Stand-in for a crash-reporting library type: the base request that SessionAnalyticsRequest extends.
package app.common;

import app.alarm.ConfigCallback;
import app.kit.Context2;

public abstract class AbstractRequest {
    public final Context2 kit;
    public final String host;
    public final String url;
    public final ConfigCallback callback;
    public final int method;

    public AbstractRequest(Context2 kit, String host, String url, ConfigCallback callback, int method) {
        this.kit = kit;
        this.host = host;
        this.url = url;
        this.callback = callback;
        this.method = method;
    }
}
