// Stand-in for the async library's completion callback: a null exception means success.
package io.callbacks;

public interface ErrorListener {
    void onError(Exception e);
}
