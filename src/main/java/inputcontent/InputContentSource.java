/*
 * Abstracts input content info: its content and link URIs, its description, the permission request
 * and the underlying platform object.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentSource {
    ClipDescription getDescription();

    Uri getLinkUri();

    Uri getContentUri();

    void requestPermission();

    Object unwrap();
}
