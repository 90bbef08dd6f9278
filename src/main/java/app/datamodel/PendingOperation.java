/*
 * Callbacks RetryableOperation uses to mark, route and finish a request.
 */
package app.datamodel;

import events.Channel;

public interface PendingOperation {

	void complete(String str);
	
	boolean isBound();
	
	Channel getHandle();
	
	void markPending();
}
