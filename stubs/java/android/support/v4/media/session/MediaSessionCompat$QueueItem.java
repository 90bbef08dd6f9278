// Stand-in for support-media's MediaSessionCompat.QueueItem: built from a Parcel (description, id) by
// SwitchingParcelCreator case 4.
package android.support.v4.media.session;

import android.os.Parcel;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.SwitchingParcelCreator;

public class MediaSessionCompat$QueueItem {
    public final MediaDescriptionCompat description;
    public final long id;

    public MediaSessionCompat$QueueItem(Parcel p) {
        description = (MediaDescriptionCompat) new SwitchingParcelCreator(1).createFromParcel(p);
        id = p.readLong();
    }
}
