// Stand-in for the library's parcelable listener entry: built from a Parcel (a key) by SwitchingParcelCreator case 9.
package result;

import android.os.Parcel;

public class ListenerEntry {
    public final String key;

    public ListenerEntry(Parcel p) {
        key = p.readString();
    }
}
