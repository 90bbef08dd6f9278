/*
 * Request built on AbstractRequest that passes the context, host, URL and callback through with a
 * fixed 2, and keeps an API key.
 */
package app.analytics;

import app.alarm.ConfigCallback;
import app.common.AbstractRequest;
import app.kit.Context2;

public final class SessionAnalyticsRequest extends AbstractRequest {
	public final String apiKey;

	public SessionAnalyticsRequest(Context2 context2, String host, String url, ConfigCallback callback, String apiKey) {
		super(context2, host, url, callback, 2);
		this.apiKey = apiKey;
	}
}
