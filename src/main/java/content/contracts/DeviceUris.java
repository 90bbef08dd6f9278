/*
 * Defines the devices content URI and its discovery and deleted children, built once from the base
 * URI in a static initialiser.
 */
package content.contracts;

import android.net.Uri;

import app.async.AsyncTasks;

public abstract class DeviceUris extends AsyncTasks {
    public static final Uri devicesUri;
    public static final Uri discoveryUri;
    public static final Uri deletedUri;

    static {
        Uri uri = Uri.withAppendedPath(BaseUris.baseUri, "devices");
        devicesUri = uri;
        discoveryUri = Uri.withAppendedPath(uri, "discovery");
        deletedUri = Uri.withAppendedPath(uri, "deleted");
    }
}
