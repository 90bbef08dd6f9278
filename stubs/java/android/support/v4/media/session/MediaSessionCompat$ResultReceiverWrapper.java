// Stand-in for support-media's MediaSessionCompat.ResultReceiverWrapper: the field SwitchingParcelCreator case 5 sets.
package android.support.v4.media.session;

import android.os.ResultReceiver;

public class MediaSessionCompat$ResultReceiverWrapper {
    public ResultReceiver mResultReceiver;
}
