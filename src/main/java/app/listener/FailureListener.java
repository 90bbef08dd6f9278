package app.listener;

import operations.Operation;

/**
 * Called with the exception and the operation that raised it.
 */
public interface FailureListener {
    void onFailure(Exception exception, Operation operation);
}
