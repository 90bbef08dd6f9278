/*
 * Base for providers that dispatch on a shared UriMatcher. Subclasses register Uri patterns with
 * codes through addUri, then implement the query, update, delete, version and watched-Uri methods;
 * onInsert does nothing by default.
 */
package app.content;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

abstract public class ProviderBase {

    public final UriMatcher matcher = new UriMatcher(0);

    abstract public int getVersion();

    abstract public Uri[] getWatchedUris();

    public void onInsert(Uri uri, ContentValues values) {}

    abstract public Cursor query(Uri uri, String[] projection);

    abstract public int update(Uri uri, ContentValues values, String[] selection);

    abstract public int delete(Uri uri, String[] selection);

    /**
     * The Uri's authority and path become the pattern, so a "*" path segment, as in the watched
     * Uris, matches any single segment.
     */
    public final void addUri(Uri uri, int code) {
        matcher.addURI(uri.getAuthority(), uri.getPath(), code);
    }
}
