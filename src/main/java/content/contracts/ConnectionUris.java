/*
 * Defines the connection-state content URIs: a connections root plus connected, disconnected and
 * error children, built once from the base URI.
 */
package content.contracts;

import android.net.Uri;

public abstract class ConnectionUris {
    public static final Uri connectionsUri;
    public static final Uri connectedUri;
    public static final Uri disconnectedUri;
    public static final Uri errorUri;

    static {
        Uri uri = Uri.withAppendedPath(BaseUris.baseUri, "connections");
        connectionsUri = uri;
        connectedUri = Uri.withAppendedPath(uri, "connected");
        disconnectedUri = Uri.withAppendedPath(uri, "disconnected");
        errorUri = Uri.withAppendedPath(uri, "error");
    }
}
