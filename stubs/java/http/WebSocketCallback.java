// Stand-in for the async HTTP library's websocket-connect callback: the open websocket, or the
// error that prevented it.
package http;

public interface WebSocketCallback {
    void onWebSocket(Exception error, WebSocketConnection webSocket);
}
