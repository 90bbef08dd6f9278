// Stand-in for versionedparcelable's ParcelImpl: the Parcel constructor SwitchingParcelCreator case 13 uses;
// it keeps the remaining bytes and writes them back unchanged.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelImpl implements Parcelable {
    public final byte[] data;

    public ParcelImpl(Parcel p) {
        data = p.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeByteArray(data);
    }
}
