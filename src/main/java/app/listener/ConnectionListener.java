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

    default void onReady() {
        onDisconnected();
    }
}
