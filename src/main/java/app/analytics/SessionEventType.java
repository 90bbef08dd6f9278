/*
 * Kinds of session events; SessionEventWriter writes the constant's name as the JSON "type".
 */
package app.analytics;

public enum SessionEventType {
	START,
	RESUME,
	PAUSE,
	STOP,
	CRASH,
	INSTALL,
	CUSTOM,
	PREDEFINED
}
