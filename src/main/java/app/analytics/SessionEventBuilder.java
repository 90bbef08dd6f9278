/*
 * Mutable holder for one session event; its type and creation time are fixed, and the attribute
 * maps are set afterwards.
 */
package app.analytics;

import java.util.Map;

public final class SessionEventBuilder {
	public final SessionEventType type;
	public final long timestamp;
	public Map details;
	public Map customAttributes;

	public SessionEventBuilder(SessionEventType type) {
		this.type = type;
		// The timestamp records when the builder is created, not when the event is dispatched or
		// written.
		timestamp = System.currentTimeMillis();
		details = null;
		customAttributes = null;
	}

}
