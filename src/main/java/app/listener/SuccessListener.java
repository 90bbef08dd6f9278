/*
 * Callback that receives an operation together with a result object.
 */
package app.listener;

import operations.Operation;

public interface SuccessListener {
    void onSuccess(Operation operation, Object result);
}
