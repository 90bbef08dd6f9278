// Stand-in for support-media's PlaybackStateCompat: built from a Parcel (state, position) by SwitchingParcelCreator case 8.
package android.support.v4.media.session;

import android.os.Parcel;

public class PlaybackStateCompat {
    public final int state;
    public final long position;

    public PlaybackStateCompat(Parcel p) {
        state = p.readInt();
        position = p.readLong();
    }
}
