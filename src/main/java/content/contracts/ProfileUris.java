/*
 * Defines the profile content URI and six child URIs beneath it, built once in a static
 * initialiser from the base URI.
 */
package content.contracts;

import android.net.Uri;

public abstract class ProfileUris {
    public static final Uri profileUri;
    public static final Uri saveUri;
    public static final Uri restoreUri;
    public static final Uri refreshUri;
    public static final Uri groupUri;
    public static final Uri deletedUri;
    public static final Uri clearUri;

    static {
        // profileUri is the bare profile path; each child, such as groupUri, adds one segment,
        // giving base/profile/group.
        Uri uri = Uri.withAppendedPath(BaseUris.baseUri, "profile");
        profileUri = uri;
        saveUri = Uri.withAppendedPath(uri, "save");
        restoreUri = Uri.withAppendedPath(uri, "restore");
        refreshUri = Uri.withAppendedPath(uri, "refresh");
        groupUri = Uri.withAppendedPath(uri, "group");
        deletedUri = Uri.withAppendedPath(uri, "deleted");
        clearUri = Uri.withAppendedPath(uri, "clear");
    }
}
