// Stand-in for support-media's MediaDescriptionCompat: the constructor and field SwitchingParcelCreator case 1 uses.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;

public class MediaDescriptionCompat {
    public final String mediaId;
    public final CharSequence title, subtitle, description;
    public final Bitmap icon;
    public final Uri iconUri, mediaUri;
    public final Bundle extras;
    public MediaDescription mDescriptionFramework;

    /**
     * The support library keeps this constructor private and builds descriptions through its
     * Builder; here it is public and only stores its arguments.
     */
    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description, Bitmap icon, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.iconUri = iconUri;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }
}
