// Stand-in for the library's parcelable saved state with one flag: SwitchingParcelCreator case 11
// builds it from a Parcel (a saved super-state bundle) and then sets flag.
package app.tasks;

import android.os.Bundle;
import android.os.Parcel;

public class FlagHolder {
    public final Bundle superState;
    public boolean flag;

    public FlagHolder(Parcel p) {
        superState = p.readBundle(FlagHolder.class.getClassLoader());
    }
}
