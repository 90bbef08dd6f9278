package app.datamodel;

import app.tasks.Envelope;

public interface ErrorPolicy {

    /**
     * When this returns true for a description, the operation completes with it instead of
     * retrying.
     */
    default boolean isRecoverable(String errorCode) {
        return matches(errorCode);
    }

    /** Whether an error may be retried (the spelling some policies implement). */
    default boolean matches(String errorCode) {
        return false;
    }

    /**
     * A null result is treated as success.
     */
    String describeError(Envelope envelope);
}
