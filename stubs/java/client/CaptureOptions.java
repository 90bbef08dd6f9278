// Stand-in for a gms safe-parcel options object: what SwitchingParcelCreator (cases 22, 24) uses;
// written in the layout case 22 reads (ids 1 to 5).
package client;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SwitchingParcelCreator;

import writer.ParcelWriter;

public class CaptureOptions implements Parcelable {
    public static final Parcelable.Creator<CaptureOptions> CREATOR = new SwitchingParcelCreator(22);
    public final int version, type, millis;
    public final boolean first, second;

    public CaptureOptions(int version, boolean first, boolean second, int type, int millis) {
        this.version = version;
        this.first = first;
        this.second = second;
        this.type = type;
        this.millis = millis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int start = ParcelWriter.beginHeader(p, 20293);
        int[] values = {version, first ? 1 : 0, second ? 1 : 0, type, millis};
        for (int i = 0; i < values.length; i++) {
            ParcelWriter.writeHeader(p, i + 1, 4);
            p.writeInt(values[i]);
        }
        ParcelWriter.finishHeader(p, start);
    }
}
