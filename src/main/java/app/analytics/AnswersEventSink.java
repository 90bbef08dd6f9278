/*
 * Callbacks an event sink implements: events, configuration with an endpoint, roll-over, reset,
 * stop and an enabled check.
 */
package app.analytics;

import app.settings.SessionSettings;

public interface AnswersEventSink {
	void onRollOver();

	boolean isEnabled();

	void onEvent(SessionEventBuilder event);

	void onConfigure(SessionSettings settings, String endpoint);

	void onReset();

	void onStop();
}
