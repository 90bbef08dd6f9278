/*
 * Defines the content URIs for the provider's action endpoints, built once in a static initialiser
 * under an "actions" path beneath the base URI.
 */
package content.contracts;

import android.net.Uri;

import app.library.BaseContract;

public abstract class ActionUris extends BaseContract {
    public static final Uri connectUri;
    public static final Uri closeConnectionUri;
    public static final Uri startDiscoveryUri;
    public static final Uri stopDiscoveryUri;
    public static final Uri startLocateUri;
    public static final Uri stopLocateUri;
    public static final Uri pairingModeUri;
    public static final Uri unpairingModeUri;
    public static final Uri requestUri;
    public static final Uri saveUri;
    public static final Uri restoreUri;
    public static final Uri refreshUri;
    public static final Uri clearUri;

    static {
        // Each constant appends one segment to the actions path, so connectUri is the base URI
        // followed by actions/connect. saveUri, restoreUri, refreshUri and clearUri differ from
        // the ProfileUris constants of the same names, which sit under profile instead.
        Uri uri = Uri.withAppendedPath(BaseUris.baseUri, "actions");
        connectUri = Uri.withAppendedPath(uri, "connect");
        closeConnectionUri = Uri.withAppendedPath(uri, "closeConnection");
        startDiscoveryUri = Uri.withAppendedPath(uri, "start_discovery");
        stopDiscoveryUri = Uri.withAppendedPath(uri, "stop_discovery");
        startLocateUri = Uri.withAppendedPath(uri, "start_locate");
        stopLocateUri = Uri.withAppendedPath(uri, "stop_locate");
        pairingModeUri = Uri.withAppendedPath(uri, "pairing_mode");
        unpairingModeUri = Uri.withAppendedPath(uri, "unpairing_mode");
        requestUri = Uri.withAppendedPath(uri, "request");
        saveUri = Uri.withAppendedPath(uri, "save");
        restoreUri = Uri.withAppendedPath(uri, "restore");
        refreshUri = Uri.withAppendedPath(uri, "refresh");
        clearUri = Uri.withAppendedPath(uri, "clear");
    }
}
