/*
 * Named connection states whose toString returns the stored value instead of the enum name.
 */
package ixlenex;

public enum ConnectionState {
    SSL_CONNECTION_ESTABLISHED("SSL_CONNECTION_ESTABLISHED"),
    WEBSOCKET_ESTABLISHED("WEBSOCKET_ESTABLISHED"),
    WEBSOCKET_IN_PROGRESS("WEBSOCKET_IN_PROGRESS"),
    CONNECTION_IN_PROGRESS("CONNECTION_IN_PROGRESS"),
    CONNECTION_ESTABLISHED("CONNECTION_ESTABLISHED"),
    NOT_CONNECTED("NOT_CONNECTED"),
    CONNECTION_LOST("CONNECTION_LOST"),
    CONNECTION_FAILURE("CONNECTION_FAILURE"),
    WRONG_PASSWORD("WRONG_PASSWORD"),
    NOT_TRUSTED_SERVER("NOT_TRUSTED_SERVER"),
    PROTOCOL_ERROR("PROTOCOL_ERROR"),
    WEBSOCKET_FAILURE("WEBSOCKET_FAILURE");
    
    /**
     * In every constant this string equals the constant's own name, so printing a state and
     * calling name() give the same text.
     */
    public final String value;

    private ConnectionState(String value2) {
        this.value = value2;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
