package app.datamodel;

import app.tasks.Envelope;

public interface ErrorPolicy {

    /**
     * When this returns true for a description, the operation completes with it instead of
     * retrying.
     */
    boolean isRecoverable(String errorCode);
    /**
     * A null result is treated as success.
     */
    String describeError(Envelope envelope);
}
