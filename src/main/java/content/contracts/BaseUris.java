/*
 * Defines the provider authority URI, aliased as baseUri, which the other URI contracts build on.
 */
package content.contracts;

import android.net.Uri;

public abstract class BaseUris {
    public static final Uri authorityUri = Uri.parse("content://com.meltevio.mchauf.content/");
    public static final Uri baseUri = authorityUri;
}
