// Stand-in for the async socket library's completion callback: called once with the error, or
// null when the stream ended normally.
package sockets;

public interface ErrorListener {
    void onError(Exception exception);
}
