// Stand-in for a gms safe-parcel entry (version, position, tag): what SwitchingParcelCreator
// (cases 23, 25, 27) uses; written in the layout its case 27 reads (1 tag, 2 version, 3 position).
package common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SwitchingParcelCreator;

import writer.ParcelWriter;

public class AttributeEntry implements Parcelable {
    public static final Parcelable.Creator<AttributeEntry> CREATOR = new SwitchingParcelCreator(27);
    public final int version;
    public final long position;
    public final String tag;

    public AttributeEntry(int version, long position, String tag) {
        this.version = version;
        this.position = position;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int start = ParcelWriter.beginHeader(p, 20293);
        ParcelWriter.writeString(p, 1, tag);
        ParcelWriter.writeHeader(p, 2, 4);
        p.writeInt(version);
        ParcelWriter.writeHeader(p, 3, 8);
        p.writeLong(position);
        ParcelWriter.finishHeader(p, start);
    }
}
