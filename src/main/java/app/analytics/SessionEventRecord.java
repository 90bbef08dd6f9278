/*
 * Immutable snapshot of one event with its metadata, whose toString builds a text form once and
 * caches it.
 */
package app.analytics;

import java.util.Map;

public final class SessionEventRecord {
	public final Map details;
	public final EventMetadata metadata;
	public String description;
	public final Map customAttributes;
	public final long timestamp;
	public final SessionEventType type;

	public SessionEventRecord(EventMetadata metadata, long timestamp, SessionEventType type, Map details, Map customAttributes) {
		this.metadata = metadata;
		this.timestamp = timestamp;
		this.type = type;
		this.details = details;
		this.customAttributes = customAttributes;
	}

	@Override
	public final String toString() {
		// The string is built on first use and reused afterwards; the custom and predefined fields
		// always print as null.
		if (description == null) {
			description = "[" + SessionEventRecord.class.getSimpleName() + ": timestamp=" + timestamp + ", type=" + type + ", details=" + details + ", customType=" + null + ", customAttributes=" + customAttributes + ", predefinedType=" + null + ", predefinedAttributes=" + null + ", metadata=[" + metadata + "]]";
		}

		return description;
	}
}
