package viewpager;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateHolder;
import app.tasks.ParcelCreatorFactory;
import app.util.AppHelpers;

public final class SavedState extends SavedStateHolder {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreatorFactory(3);
    public Parcelable adapterState;
    public int position;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in the same order writeToParcel writes: the base state, then position, then the
     * adapter state.
     */
    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // A null loader falls back to this class's loader, so the adapter state can still be
        // unparcelled.
        if (loader == null) {
            loader = SavedState.class.getClassLoader();
        }
        this.position = parcel.readInt();
        this.adapterState = parcel.readParcelable(loader);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentPager.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" position=");
        return AppHelpers.appendIntAndString(sb, position, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // This order must mirror the reading constructor, whose superclass part is read before
        // position.
        parcel.writeParcelable(superState, flags);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.adapterState, flags);
    }
}
