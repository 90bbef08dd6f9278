/*
 * Tracks one request for a PendingOperation. Constructing or restarting it marks the operation
 * pending and enqueues the request on the operation's channel, cast to PacketController.
 * handleResult maps the completion code to an outcome text and may enqueue the same request again
 * while retries remain. Otherwise it finishes the operation with that outcome.
 */
package app.datamodel;

import app.tasks.Envelope;
import events.AppMarker;
import events.Channel;
import events.Request;
import transport.PacketController;

public final class RetryableOperation {

	public final Object contextRef;
	public final Object extraRef;
	/** What the operation's completion handler is given back (the context reference). */
	public final Object key;
	public final PendingOperation operation;
	public final ErrorPolicy policy;
	public Request request;
	/**
	 * Remaining re-sends, lowered by one on each re-enqueue in handleResult.
	 */
	public int retriesLeft;
	public int priority;
	/**
	 * Set only when a completion carries no error text.
	 */
	public boolean succeeded;

	public RetryableOperation(AppMarker target, boolean interlock, int interlockIndex, int maxRetries, Object contextRef, PendingOperation operation, int priority, Object extraRef, ErrorPolicy policy) {

		this.request = new Request(target, interlock, interlockIndex, this);
		this.retriesLeft = maxRetries;
		this.contextRef = contextRef;
		this.key = contextRef;
		this.operation = operation;
		this.priority = priority;
		this.extraRef = extraRef;
		this.succeeded = false;
		this.policy = policy;
		operation.markPending();
		Channel channel = operation.getHandle();
		Request envelope = this.request;
		((PacketController) channel).enqueue(envelope);
		return;

	}

	public final boolean handleResult(Object reference, Envelope completion) {
		// A completion for a different operation is ignored, and false is returned.
		if (reference != this.operation) {

			return false;

		}
		String ref = null;
		// Codes 1, 2 and 3 map to TIMEOUT, CANCELED and ERROR. Any other code asks the policy for
		// a description, and a null description or a missing policy counts as success.
		int status = completion.code;
		if (status != 1) {
			if (status != 2) {
				if (status != 3) {
					if (this.policy != null) {
						ref = this.policy.describeError(completion);
					}
				} else {

					ref = "ERROR";
				}
			} else {

				ref = "CANCELED";
			}
		} else {

			ref = "TIMEOUT";
		}
		boolean skipReEnqueue = false;
		// Only TIMEOUT or a policy description can lead to a retry. ERROR and CANCELED finish at
		// once, as does any text the policy calls recoverable and any failure while the operation
		// is bound. Example: TIMEOUT with retriesLeft 2 re-enqueues, leaves 1 and returns false
		// without calling complete.
		if (ref != null) {
			if (!ref.equals("ERROR")) {
				if (!ref.equals("CANCELED")) {
					if (this.policy == null || !this.policy.isRecoverable(ref)) {
						if (!this.operation.isBound()) {
							if (this.retriesLeft > 0) {
								this.retriesLeft = this.retriesLeft - 1;
								Channel channel = this.operation.getHandle();
								Request envelope = this.request;
								((PacketController) channel).enqueue(envelope);
								skipReEnqueue = true;
							}
							if (skipReEnqueue) {

								return false;

							}
						}
					}
				}
			}
		} else {

			this.succeeded = true;

		}
		// Reached on success or on final failure; true tells the caller that this completion was
		// consumed.
		this.operation.complete(ref);
		return true;

	}

	public final void restart(AppMarker target, int contextHolder, int count, int valueHolder) {

		// Unlike the constructor, this always creates the new request with interlock set; count
		// and valueHolder replace the retry budget and the priority.
		this.request = new Request(target, true, contextHolder, this);
		this.retriesLeft = count;
		this.priority = valueHolder;
		this.succeeded = false;
		PendingOperation op = this.operation;
		op.markPending();
		Channel channel = op.getHandle();
		Request envelope = this.request;
		((PacketController) channel).enqueue(envelope);
		return;

	}

	/** Sends the operation again with a new record (a follow-up request of the same operation). */
	public final void resubmit(AppMarker target, int contextHolder, int count, int valueHolder) {
		restart(target, contextHolder, count, valueHolder);
	}
}
