// Stand-in for the library's parcelable saved state with a count: SwitchingParcelCreator case 12
// builds it from a Parcel (a saved super-state bundle) and then sets count.
package app.widget;

import android.os.Bundle;
import android.os.Parcel;

public class CountedItem {
    public final Bundle superState;
    public int count;

    public CountedItem(Parcel p) {
        superState = p.readBundle(CountedItem.class.getClassLoader());
    }
}
