package app.listener;

/** Told about the gateway session: login success or error, token, disconnection. */
public interface ConnectionListener {
    void onSuccess();

    void onError(int errorCode);

    void onTokenReceived(String token);

    void onDisconnected();

    default void onToken(String token) {
        onTokenReceived(token);
    }

    /** The session is up (GatewayListener.onStart): the same as a login success. */
    default void onReady() {
        onSuccess();
    }
}
