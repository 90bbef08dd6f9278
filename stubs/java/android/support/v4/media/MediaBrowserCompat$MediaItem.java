// Stand-in for support-media's MediaBrowserCompat.MediaItem: built from a Parcel by SwitchingParcelCreator case 0
// (flags, then the description as case 1 reads it).
package android.support.v4.media;

import android.os.Parcel;

public class MediaBrowserCompat$MediaItem {
    public final int flags;
    public final MediaDescriptionCompat description;

    public MediaBrowserCompat$MediaItem(Parcel p) {
        flags = p.readInt();
        description = (MediaDescriptionCompat) new SwitchingParcelCreator(1).createFromParcel(p);
    }
}
