/*
 * Callback that receives an exception together with the response handler involved.
 */
package app.listener;

import http.ResponseHandler;

public interface FailureListener {
    void onFailure(Exception exception, ResponseHandler operation);
}
