// Stand-in for support-media's MediaMetadataCompat: built from a Parcel (its bundle) by SwitchingParcelCreator case 2.
package android.support.v4.media;

import android.os.Bundle;
import android.os.Parcel;

public class MediaMetadataCompat {
    public final Bundle bundle;

    public MediaMetadataCompat(Parcel p) {
        bundle = p.readBundle(MediaMetadataCompat.class.getClassLoader());
    }
}
